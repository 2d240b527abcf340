/*
 * Stores the chat area horizontal padding in mutable preferences, overwriting any earlier value.
 */
package com.ai.assistance.operit.data.preferences

import androidx.datastore.preferences.core.MutablePreferences

suspend fun MutablePreferences.saveChatAreaHorizontalPadding(padding: Float) {
    this[UserPreferencesManager.CHAT_AREA_HORIZONTAL_PADDING] = padding
}
