package com.ai.assistance.operit.data.preferences

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.FlowCollector

class VideoBackgroundMutedCollector(
    private val downstream: FlowCollector<Boolean>
) : FlowCollector<Preferences> {
    override suspend fun emit(value: Preferences) {
        // Defaults to true, so the video background stays muted until a value is stored.
        val _value = value[UserPreferencesManager.VIDEO_BACKGROUND_MUTED] ?: true
        downstream.emit(_value)
    }
}
