/*
 * Stores the software identity string in mutable preferences, replacing any earlier value.
 */
package com.ai.assistance.operit.data.preferences

import androidx.datastore.preferences.core.MutablePreferences

suspend fun MutablePreferences.saveSoftwareIdentity(identity: String) {
    this[UserPreferencesManager.KEY_SOFTWARE_IDENTITY] = identity
}
