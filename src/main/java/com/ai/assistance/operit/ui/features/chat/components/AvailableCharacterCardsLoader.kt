/*
 * Resolves character card ids into card objects through the manager and publishes the loaded cards
 * to a Compose state holder.
 */
package com.ai.assistance.operit.ui.features.chat.components

import androidx.compose.runtime.MutableState

import com.ai.assistance.operit.data.model.CharacterCard
import com.ai.assistance.operit.data.preferences.CharacterCardManager

internal suspend fun loadAvailableCharacterCards(
    ids: List<String>,
    characterCardManager: CharacterCardManager,
    availableCharacterCards: MutableState<List<CharacterCard>>
) {
    // Cards that fail to load are skipped
    val cards = ids.mapNotNull { id ->
        runCatching { characterCardManager.getCharacterCard(id) }.getOrNull()
    }
    // Cards keep the order of ids, duplicate ids give duplicate cards, and the state is replaced
    // once after every id is tried.
    availableCharacterCards.value = cards
}
