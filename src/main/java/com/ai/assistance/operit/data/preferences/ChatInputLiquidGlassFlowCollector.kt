/*
 * Extracts the chat-input liquid-glass flag from each Preferences snapshot and forwards it to the
 * wrapped collector.
 */
package com.ai.assistance.operit.data.preferences

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.FlowCollector

class ChatInputLiquidGlassFlowCollector(private val collector: FlowCollector<Boolean>) : FlowCollector<Preferences> {
    override suspend fun emit(value: Preferences) {
        val key = UserPreferencesManager.CHAT_INPUT_LIQUID_GLASS
        // Defaults to false when the key was never written.
        val liquidGlass = value[key] ?: false
        collector.emit(liquidGlass)
    }
}
