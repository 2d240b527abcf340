package com.ai.assistance.operit.data.preferences

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * Repeated values are not filtered; every upstream snapshot produces an emission.
 */
internal class UseCustomStatusBarColorFlow(private val upstream: Flow<Preferences>) : Flow<Boolean> {
  override suspend fun collect(collector: FlowCollector<Boolean>) {
    upstream.collect(UseCustomStatusBarColorCollector(collector))
  }
}
