package com.ai.assistance.operit.data.preferences

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.FlowCollector

class CustomPrimaryColorCollector(private val downstream: FlowCollector<Int?>) : FlowCollector<Preferences> {
    override suspend fun emit(preferences: Preferences) {
        // An unset CUSTOM_PRIMARY_COLOR is passed on as null rather than as a default colour.
        val customPrimaryColor = preferences.get<Int>(UserPreferencesManager.CUSTOM_PRIMARY_COLOR)
        downstream.emit(customPrimaryColor)
    }
}
