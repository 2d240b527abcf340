package com.ai.assistance.operit.data.preferences

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.FlowCollector

internal class StatusBarTransparentCollector(private val downstream: FlowCollector<Boolean>) : FlowCollector<Preferences> {
  override suspend fun emit(value: Preferences) {
    // An absent key yields false; unchanged values are still re-emitted.
    val result = value[UserPreferencesManager.STATUS_BAR_TRANSPARENT] ?: false
    return downstream.emit(result)
  }
}
