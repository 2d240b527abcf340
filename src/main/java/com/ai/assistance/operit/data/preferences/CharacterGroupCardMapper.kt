/*
 * Finds one group's entry under its per-group key and decodes it through the manager. It returns
 * null when nothing is stored under that key.
 */
package com.ai.assistance.operit.data.preferences

import androidx.datastore.preferences.core.Preferences

import com.ai.assistance.operit.data.model.CharacterGroupCard

internal fun Preferences.characterGroupCard(groupId: String, manager: CharacterGroupCardManager): CharacterGroupCard? {
    return this[manager.groupDataKey(groupId)]?.let { manager.decodeGroup(it) }
}
