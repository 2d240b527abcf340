package com.ai.assistance.operit.data.preferences

import androidx.datastore.preferences.core.Preferences

class ChatSettingsButtonEndPaddingFlow(
        private val upstream: kotlinx.coroutines.flow.Flow<Preferences>
) : kotlinx.coroutines.flow.Flow<Float> {
    /**
     * Emits once per upstream snapshot, even when this key's value did not change.
     */
    override suspend fun collect(collector: kotlinx.coroutines.flow.FlowCollector<Float>) {
        return upstream.collect(ChatSettingsButtonEndPaddingCollector(collector))
    }
}
