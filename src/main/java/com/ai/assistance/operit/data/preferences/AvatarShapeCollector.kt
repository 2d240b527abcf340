package com.ai.assistance.operit.data.preferences

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.FlowCollector

public class AvatarShapeCollector(private val collector: FlowCollector<String>):
    FlowCollector<Preferences> {
    public override suspend fun emit(value: Preferences) {
        val prefs: Preferences = value
        // Unset shape reads as "circle"; any other stored string is passed through without
        // checking.
        collector.emit(prefs.get(UserPreferencesManager.KEY_AVATAR_SHAPE) ?: "circle")
    }
}
