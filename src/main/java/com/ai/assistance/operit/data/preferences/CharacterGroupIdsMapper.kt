/*
 * Copies the stored id set into a list. A missing set yields an empty list.
 */
package com.ai.assistance.operit.data.preferences

import androidx.datastore.preferences.core.Preferences

internal fun Preferences.characterGroupIds(): List<String> {
    return this[CharacterGroupCardManager.CHARACTER_GROUP_LIST]?.toList() ?: emptyList()
}
