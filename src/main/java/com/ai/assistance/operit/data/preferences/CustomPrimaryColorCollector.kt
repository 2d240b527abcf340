package com.ai.assistance.operit.data.preferences

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.FlowCollector

class CustomPrimaryColorCollector<T>(private val thisUnsafeFlow: FlowCollector<Int?>) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        val it = value as Preferences
        // An unset CUSTOM_PRIMARY_COLOR is passed on as null rather than as a default colour.
        val customPrimaryColor = it.get<Int>(UserPreferencesManager.CUSTOM_PRIMARY_COLOR)
        thisUnsafeFlow.emit(customPrimaryColor)
    }
}
