package com.ai.assistance.operit.data.preferences

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * Emits the stored user avatar URI for every snapshot; null while none is saved.
 */
public class CustomUserAvatarUriFlow(private val flow: Flow<Preferences>): Flow<String?> {
    public override suspend fun collect(collector: FlowCollector<String?>) {
        flow.collect(CustomUserAvatarUriCollector(collector))
    }
}
