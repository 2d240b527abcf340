package com.ai.assistance.operit.data.preferences

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.FlowCollector

class CustomPrimaryColorCollector<T>(private val downstream: FlowCollector<Int?>) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        val preferences = value as Preferences
        // An unset CUSTOM_PRIMARY_COLOR is passed on as null rather than as a default colour.
        val customPrimaryColor = preferences.get<Int>(UserPreferencesManager.CUSTOM_PRIMARY_COLOR)
        downstream.emit(customPrimaryColor)
    }
}
