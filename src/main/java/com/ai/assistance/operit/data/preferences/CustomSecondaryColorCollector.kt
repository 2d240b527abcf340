package com.ai.assistance.operit.data.preferences

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.FlowCollector

class CustomSecondaryColorCollector(private val collector: FlowCollector<Int?>) : FlowCollector<Preferences> {
    override suspend fun emit(preferences: Preferences) {
        // When the key is absent this is null and is emitted unchanged, because no default applies
        // here.
        val secondaryColorValue = preferences[UserPreferencesManager.CUSTOM_SECONDARY_COLOR]
        collector.emit(secondaryColorValue)
    }
}
