/*
 * Registers a new character group in the preferences: adds its id to the stored id set, saves the
 * group as JSON under its own per-id key, and makes it the active group if no active id is set.
 */
package com.ai.assistance.operit.data.preferences

import androidx.datastore.preferences.core.MutablePreferences

import com.ai.assistance.operit.data.model.CharacterGroupCard

internal class CreateCharacterGroupCardEdit(
    private val id: String,
    private val manager: CharacterGroupCardManager,
    private val normalizedGroup: CharacterGroupCard,
) {
    suspend operator fun invoke(preferences: MutablePreferences) {
        // A missing set starts empty. Because it is a set, adding an id that is already present
        // leaves it unchanged.
        val currentList = preferences[CharacterGroupCardManager.CHARACTER_GROUP_LIST]?.toMutableSet()
            ?: mutableSetOf()
        currentList.add(id)
        preferences[CharacterGroupCardManager.CHARACTER_GROUP_LIST] = currentList

        preferences[manager.groupDataKey(id)] = manager.gson.toJson(normalizedGroup)

        val activeGroupId = preferences[CharacterGroupCardManager.ACTIVE_CHARACTER_GROUP_ID]
        if (activeGroupId.isNullOrBlank()) {
            preferences[CharacterGroupCardManager.ACTIVE_CHARACTER_GROUP_ID] = id
        }
    }
}
