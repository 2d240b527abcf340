/*
 * Maps each Preferences snapshot to its stored current chat id, null when the key is unset, and
 * emits that to the wrapped downstream collector.
 */
package com.ai.assistance.operit.data.repository

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.FlowCollector

internal class CurrentChatIdCollector(
    private val downstream: FlowCollector<String?>
) : FlowCollector<Preferences> {
    override suspend fun emit(value: Preferences) {
        return downstream.emit(value[ChatHistoryManager.PreferencesKeys.CURRENT_CHAT_ID])
    }
}
