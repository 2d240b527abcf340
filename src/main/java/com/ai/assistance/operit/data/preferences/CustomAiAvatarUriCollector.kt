package com.ai.assistance.operit.data.preferences

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.FlowCollector

public class CustomAiAvatarUriCollector(private val collector: FlowCollector<String?>):
    FlowCollector<Preferences> {
    public override suspend fun emit(value: Preferences) {
        val prefs: Preferences = value
        // A missing AI avatar URI is emitted as null, never replaced by an empty string.
        collector.emit(prefs.get(UserPreferencesManager.KEY_CUSTOM_AI_AVATAR_URI))
    }
}
