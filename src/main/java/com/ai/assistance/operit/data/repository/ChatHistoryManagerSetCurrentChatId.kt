/*
 * Stores the given chat id under the current-chat preference key inside a DataStore edit.
 */
package com.ai.assistance.operit.data.repository

import androidx.datastore.preferences.core.MutablePreferences

internal fun MutablePreferences.setCurrentChatIdEdit(chatId: String) {
    this[ChatHistoryManager.PreferencesKeys.CURRENT_CHAT_ID] = chatId
}
