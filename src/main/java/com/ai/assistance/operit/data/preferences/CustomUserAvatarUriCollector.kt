package com.ai.assistance.operit.data.preferences

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.FlowCollector

public class CustomUserAvatarUriCollector(private val collector: FlowCollector<String?>):
    FlowCollector<Preferences> {
    public override suspend fun emit(value: Preferences) {
        val prefs: Preferences = value
        // No default here: absence passes through as null, so every downstream collector must
        // handle it.
        collector.emit(prefs.get(UserPreferencesManager.KEY_CUSTOM_USER_AVATAR_URI))
    }
}
