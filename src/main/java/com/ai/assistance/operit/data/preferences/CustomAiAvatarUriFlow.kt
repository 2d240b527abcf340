package com.ai.assistance.operit.data.preferences

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * Mirrors the user-avatar flow for the AI avatar URI key, with the same nullable result.
 */
public class CustomAiAvatarUriFlow(private val flow: Flow<Preferences>): Flow<String?> {
    public override suspend fun collect(collector: FlowCollector<String?>) {
        flow.collect(CustomAiAvatarUriCollector(collector))
    }
}
