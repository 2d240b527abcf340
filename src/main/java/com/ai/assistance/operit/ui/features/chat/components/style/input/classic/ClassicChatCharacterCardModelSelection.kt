/*
 * Binds the active character card to the model config and index chosen in the model picker, then
 * closes the picker. Unlike the memory variant, it does not refresh the chat service. A group
 * prompt skips the save, while the three UI states are still cleared.
 */
package com.ai.assistance.operit.ui.features.chat.components.style.input.classic

import androidx.compose.runtime.MutableState
import com.ai.assistance.operit.data.model.ActivePrompt
import com.ai.assistance.operit.data.preferences.ActivePromptManager
import com.ai.assistance.operit.data.preferences.CharacterCardManager

internal suspend fun updateCharacterCardModelSelection(
    activePromptManager: ActivePromptManager,
    characterCardManager: CharacterCardManager,
    selection: Pair<String?, Int>,
    showModelDropdown: MutableState<Boolean>,
    showCharacterCardBindingSwitchConfirm: MutableState<Boolean>,
    pendingCharacterCardModelSelection: MutableState<Pair<String?, Int>?>
) {
    val activeCard =
        when (val prompt = activePromptManager.getActivePrompt()) {
            is ActivePrompt.CharacterCard -> characterCardManager.getCharacterCard(prompt.id)
            is ActivePrompt.CharacterGroup -> null
        }
    if (activeCard != null) {
        // coerceAtLeast stores a negative index such as -1 as 0. A null config id from the pair is
        // stored unchanged.
        val updatedCard =
            activeCard.copy(
                bindingMode = "FIXED_CONFIG",
                modelConfigId = selection.first,
                modelIndex = selection.second.coerceAtLeast(0)
            )
        characterCardManager.updateCharacterCard(updatedCard)
    }
    showModelDropdown.value = false
    showCharacterCardBindingSwitchConfirm.value = false
    pendingCharacterCardModelSelection.value = null
}
