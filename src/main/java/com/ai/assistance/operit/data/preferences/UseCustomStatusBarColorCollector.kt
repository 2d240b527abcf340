package com.ai.assistance.operit.data.preferences

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.FlowCollector

internal class UseCustomStatusBarColorCollector(private val downstream: FlowCollector<Boolean>) : FlowCollector<Preferences> {
  override suspend fun emit(value: Preferences) {
    // A missing key counts as false, keeping the emitted value non-null.
    val result = value[UserPreferencesManager.USE_CUSTOM_STATUS_BAR_COLOR] ?: false
    return downstream.emit(result)
  }
}
