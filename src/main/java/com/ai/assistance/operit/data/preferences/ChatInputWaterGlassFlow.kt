/*
 * Exposes the water-glass chat-input flag as a Boolean flow by routing each upstream Preferences
 * snapshot through its collector.
 */
package com.ai.assistance.operit.data.preferences

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class ChatInputWaterGlassFlow(private val flow: Flow<Preferences>) : Flow<Boolean> {
    override suspend fun collect(collector: FlowCollector<Boolean>) {
        flow.collect(ChatInputWaterGlassFlowCollector(collector))
    }
}
