/*
 * Stores the UI accessibility mode flag in mutable preferences, replacing any earlier value.
 */
package com.ai.assistance.operit.data.preferences

import androidx.datastore.preferences.core.MutablePreferences

suspend fun MutablePreferences.saveUiAccessibilityMode(enabled: Boolean) {
    this[UserPreferencesManager.KEY_UI_ACCESSIBILITY_MODE] = enabled
}
