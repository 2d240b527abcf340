/*
 * Writes an empty group id set only when none is stored. Existing ids stay untouched, so repeated
 * calls change nothing.
 */
package com.ai.assistance.operit.data.preferences

import androidx.datastore.preferences.core.MutablePreferences

import kotlin.collections.emptySet

internal fun MutablePreferences.initializeCharacterGroupList() {
    if (this[CharacterGroupCardManager.CHARACTER_GROUP_LIST] == null) {
        this[CharacterGroupCardManager.CHARACTER_GROUP_LIST] = emptySet()
    }
}
