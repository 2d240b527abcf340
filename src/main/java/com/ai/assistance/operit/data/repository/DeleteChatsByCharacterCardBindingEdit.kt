package com.ai.assistance.operit.data.repository

import androidx.datastore.preferences.core.MutablePreferences

/** Preferences edit that removes the current chat id after chats bound to a character card are deleted. */
internal class DeleteChatsByCharacterCardBindingEdit {
    operator fun invoke(preferences: MutablePreferences) {
        // Clears the id unconditionally; it is not checked against deleted chats.
        preferences.remove(ChatHistoryManager.PreferencesKeys.CURRENT_CHAT_ID)
    }
}
