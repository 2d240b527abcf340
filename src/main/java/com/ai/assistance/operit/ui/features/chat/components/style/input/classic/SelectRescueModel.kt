/*
 * Saves the chosen rescue model and updates two UI flags; the dropdown closes only if the save
 * returns.
 */
package com.ai.assistance.operit.ui.features.chat.components.style.input.classic

import androidx.compose.runtime.MutableState

import com.ai.assistance.operit.rescue.pi.RescueModelConfigStore

internal suspend fun selectRescueModel(
    rescueModelConfigStore: RescueModelConfigStore,
    selectedId: String,
    modelIndex: Int,
    showModelDropdown: MutableState<Boolean>,
    isRescueModelSelectionPending: MutableState<Boolean>,
) {
    try {
        rescueModelConfigStore.setActiveSelection(selectedId, modelIndex)
        showModelDropdown.value = false
    } finally {
        // Cleared in finally, so a failed save cannot leave the selection stuck pending.
        isRescueModelSelectionPending.value = false
    }
}
