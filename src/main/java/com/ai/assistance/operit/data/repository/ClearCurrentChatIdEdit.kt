package com.ai.assistance.operit.data.repository

import androidx.datastore.preferences.core.MutablePreferences

/** Preferences edit that removes the stored current chat id. */
internal class ClearCurrentChatIdEdit {
    operator fun invoke(preferences: MutablePreferences) {
        // Removing an already absent key changes nothing, so repeats are harmless.
        preferences.remove(ChatHistoryManager.PreferencesKeys.CURRENT_CHAT_ID)
    }
}
