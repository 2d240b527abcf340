package com.ai.assistance.operit.data.preferences

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.FlowCollector

internal class UseCustomAppBarColorCollector(private val downstream: FlowCollector<Boolean>) : FlowCollector<Preferences> {
  override suspend fun emit(value: Preferences) {
    // An unset key maps to false, so downstream never receives null.
    val result = value[UserPreferencesManager.USE_CUSTOM_APP_BAR_COLOR] ?: false
    return downstream.emit(result)
  }
}
