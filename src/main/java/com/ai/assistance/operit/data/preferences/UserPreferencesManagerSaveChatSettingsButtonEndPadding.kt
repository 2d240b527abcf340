/*
 * Stores the chat settings button end padding in mutable preferences, overwriting any earlier
 * value.
 */
package com.ai.assistance.operit.data.preferences

import androidx.datastore.preferences.core.MutablePreferences

suspend fun MutablePreferences.saveChatSettingsButtonEndPadding(padding: Float) {
    this[UserPreferencesManager.CHAT_SETTINGS_BUTTON_END_PADDING] = padding
}
