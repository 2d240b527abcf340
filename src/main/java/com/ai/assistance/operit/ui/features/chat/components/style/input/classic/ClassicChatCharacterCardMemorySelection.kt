/*
 * Binds the active character card to a chosen memory profile and closes the memory picker. It
 * looks up the active prompt and saves a copy of the card with a fixed memory profile. It then
 * asks EnhancedAIService to refresh the chat function. The dropdown, confirm flag and pending
 * selection are cleared on both the saved and the skipped path.
 */
package com.ai.assistance.operit.ui.features.chat.components.style.input.classic

import android.content.Context
import androidx.compose.runtime.MutableState
import com.ai.assistance.operit.api.chat.EnhancedAIService
import com.ai.assistance.operit.data.model.ActivePrompt
import com.ai.assistance.operit.data.model.FunctionType
import com.ai.assistance.operit.data.preferences.ActivePromptManager
import com.ai.assistance.operit.data.preferences.CharacterCardManager

internal suspend fun updateCharacterCardMemorySelection(
    activePromptManager: ActivePromptManager,
    characterCardManager: CharacterCardManager,
    profileId: String,
    context: Context,
    showMemoryDropdown: MutableState<Boolean>,
    showCharacterCardMemoryBindingSwitchConfirm: MutableState<Boolean>,
    pendingCharacterCardMemorySelection: MutableState<String?>
) {
    // A group prompt has no single card, so it maps to null and takes the early exit below.
    val activeCard =
        when (val activePrompt = activePromptManager.getActivePrompt()) {
            is ActivePrompt.CharacterCard -> characterCardManager.getCharacterCard(activePrompt.id)
            is ActivePrompt.CharacterGroup -> null
        }
    // The early return skips the save and the service refresh but still resets all three UI
    // states.
    if (activeCard == null) {
        showMemoryDropdown.value = false
        showCharacterCardMemoryBindingSwitchConfirm.value = false
        pendingCharacterCardMemorySelection.value = null
        return
    }

    val updatedCard =
        activeCard.copy(
            memoryBindingMode = "FIXED_PROFILE",
            memoryProfileId = profileId
        )
    characterCardManager.updateCharacterCard(updatedCard)
    // The refresh runs only after updateCharacterCard has returned.
    EnhancedAIService.refreshServiceForFunction(context, FunctionType.CHAT)
    showMemoryDropdown.value = false
    showCharacterCardMemoryBindingSwitchConfirm.value = false
    pendingCharacterCardMemorySelection.value = null
}
