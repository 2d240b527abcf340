package com.ai.assistance.operit.data.preferences

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.FlowCollector

internal class CustomStatusBarColorCollector(private val downstream: FlowCollector<Int?>) : FlowCollector<Preferences> {
  override suspend fun emit(value: Preferences) {
    // An unset color passes through as null, so callers handle absence.
    val result = value[UserPreferencesManager.CUSTOM_STATUS_BAR_COLOR]
    return downstream.emit(result)
  }
}
