/*
 * Publishes a ready-made list of character groups to a Compose state holder, replacing its
 * previous value entirely.
 */
package com.ai.assistance.operit.ui.features.chat.components

import androidx.compose.runtime.MutableState

import com.ai.assistance.operit.data.model.CharacterGroupCard

internal suspend fun loadAvailableCharacterGroups(
    groups: List<CharacterGroupCard>,
    availableCharacterGroups: MutableState<List<CharacterGroupCard>>
) {
    availableCharacterGroups.value = groups
}
