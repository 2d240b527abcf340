package com.ai.assistance.operit.data.preferences

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.FlowCollector

internal class CustomAppBarColorCollector(private val downstream: FlowCollector<Int?>) : FlowCollector<Preferences> {
  override suspend fun emit(value: Preferences) {
    // No default applies here: an absent key reaches downstream as null.
    val result = value[UserPreferencesManager.CUSTOM_APP_BAR_COLOR]
    return downstream.emit(result)
  }
}
