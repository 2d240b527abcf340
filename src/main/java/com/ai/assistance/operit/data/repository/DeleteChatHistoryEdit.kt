package com.ai.assistance.operit.data.repository

import androidx.datastore.preferences.core.MutablePreferences

/** Preferences edit that removes the current chat id after a chat history is deleted. */
internal class DeleteChatHistoryEdit {
    operator fun invoke(preferences: MutablePreferences) {
        // The id is cleared whichever chat was deleted; no id is compared.
        preferences.remove(ChatHistoryManager.PreferencesKeys.CURRENT_CHAT_ID)
    }
}
