/*
 * Pulls the chat-input water-glass flag out of each Preferences snapshot and emits it downstream.
 */
package com.ai.assistance.operit.data.preferences

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.FlowCollector

class ChatInputWaterGlassFlowCollector(private val collector: FlowCollector<Boolean>) : FlowCollector<Preferences> {
    override suspend fun emit(value: Preferences) {
        val key = UserPreferencesManager.CHAT_INPUT_WATER_GLASS
        // A missing key yields false, and nothing is de-duplicated, so repeated values pass
        // through.
        val waterGlass = value[key] ?: false
        collector.emit(waterGlass)
    }
}
