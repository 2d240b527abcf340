/*
 * Stores the given id as the active group. A null or blank id removes the entry, so readers find
 * no value instead of an empty one.
 */
package com.ai.assistance.operit.data.preferences

import androidx.datastore.preferences.core.MutablePreferences

internal fun MutablePreferences.setActiveCharacterGroupCard(groupId: String?) {
    if (groupId.isNullOrBlank()) {
        remove(CharacterGroupCardManager.ACTIVE_CHARACTER_GROUP_ID)
    } else {
        this[CharacterGroupCardManager.ACTIVE_CHARACTER_GROUP_ID] = groupId
    }
}
