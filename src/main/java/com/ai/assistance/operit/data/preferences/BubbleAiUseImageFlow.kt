package com.ai.assistance.operit.data.preferences

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * Emits BUBBLE_AI_USE_IMAGE for each upstream Preferences; every collect restarts the upstream
 * collection.
 */
class BubbleAiUseImageFlow(private val upstream: Flow<Preferences>) : Flow<Boolean> {
    override suspend fun collect(collector: FlowCollector<Boolean>) = upstream.collect(BubbleAiUseImageCollector(collector))
}
