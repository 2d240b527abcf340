package com.ai.assistance.operit.data.preferences

import androidx.datastore.preferences.core.Preferences

class BackgroundMediaTypeCollector(
        private val downstream: kotlinx.coroutines.flow.FlowCollector<String>
) : kotlinx.coroutines.flow.FlowCollector<Preferences> {
    override suspend fun emit(value: Preferences) {
        // An unset media type reads as "image"; any other stored string passes through unchecked.
        return downstream.emit(value[UserPreferencesManager.BACKGROUND_MEDIA_TYPE] ?: "image")
    }
}
