/*
 * Turns a flow of rescue model selections into Compose state. Each emitted value, null included,
 * overwrites the held MutableState, so the state always shows the latest emission.
 */
package com.ai.assistance.operit.ui.features.chat.components.style.input.classic

import androidx.compose.runtime.MutableState
import com.ai.assistance.operit.rescue.pi.RescueModelSelection
import kotlinx.coroutines.flow.FlowCollector

private class ClassicChatRescueModelSelectionCollector(
    private val rescueModelSelection: MutableState<RescueModelSelection?>
) : FlowCollector<RescueModelSelection?> {
    override suspend fun emit(value: RescueModelSelection?) {
        rescueModelSelection.value = value
    }
}
