/*
 * Removes a group inside one preferences edit. It drops the group's id from the id set and deletes
 * its data entry, so neither remains behind.
 */
package com.ai.assistance.operit.data.preferences

import androidx.datastore.preferences.core.MutablePreferences

internal fun MutablePreferences.deleteCharacterGroupCard(groupId: String, manager: CharacterGroupCardManager) {
    val currentList = (this[CharacterGroupCardManager.CHARACTER_GROUP_LIST] ?: emptySet()).toMutableSet()
    currentList.remove(groupId)
    this[CharacterGroupCardManager.CHARACTER_GROUP_LIST] = currentList
    remove(manager.groupDataKey(groupId))
    // Clear the active id only when it names this group.
    if (this[CharacterGroupCardManager.ACTIVE_CHARACTER_GROUP_ID] == groupId) {
        remove(CharacterGroupCardManager.ACTIVE_CHARACTER_GROUP_ID)
    }
}
