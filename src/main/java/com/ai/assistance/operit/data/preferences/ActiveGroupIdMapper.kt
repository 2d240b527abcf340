/*
 * Reads the stored active group id, treating a blank stored value the same as no value.
 */
package com.ai.assistance.operit.data.preferences

import androidx.datastore.preferences.core.Preferences

internal fun Preferences.activeGroupId(): String? {
    return this[CharacterGroupCardManager.ACTIVE_CHARACTER_GROUP_ID]?.takeIf { it.isNotBlank() }
}
