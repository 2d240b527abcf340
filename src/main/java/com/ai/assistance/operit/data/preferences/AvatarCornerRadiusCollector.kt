package com.ai.assistance.operit.data.preferences

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.FlowCollector

class AvatarCornerRadiusCollector(
    private val downstream: FlowCollector<Float>
) : FlowCollector<Preferences> {
    override suspend fun emit(value: Preferences) {
        // A missing key falls back to 8.0f, so collectors always receive a non-null radius.
        val result = value[UserPreferencesManager.KEY_AVATAR_CORNER_RADIUS] ?: 8.0f
        downstream.emit(result)
    }
}
