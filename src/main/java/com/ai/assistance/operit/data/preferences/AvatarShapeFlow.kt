package com.ai.assistance.operit.data.preferences

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * Emits the avatar shape as non-null text, falling back to a fixed default when unset.
 */
public class AvatarShapeFlow(private val flow: Flow<Preferences>): Flow<String> {
    public override suspend fun collect(collector: FlowCollector<String>) {
        flow.collect(AvatarShapeCollector(collector))
    }
}
