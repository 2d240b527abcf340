package com.ai.assistance.operit.data.preferences

import androidx.datastore.preferences.core.Preferences

class ChatAreaHorizontalPaddingFlow(
        private val upstream: kotlinx.coroutines.flow.Flow<Preferences>
) : kotlinx.coroutines.flow.Flow<Float> {
    /**
     * Nothing is read until collect runs, and each call starts a separate upstream collection.
     */
    override suspend fun collect(collector: kotlinx.coroutines.flow.FlowCollector<Float>) {
        return upstream.collect(ChatAreaHorizontalPaddingCollector(collector))
    }
}
