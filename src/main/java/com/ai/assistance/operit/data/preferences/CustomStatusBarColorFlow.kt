package com.ai.assistance.operit.data.preferences

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * Collecting twice subscribes to upstream twice; no sharing happens here.
 */
internal class CustomStatusBarColorFlow(private val upstream: Flow<Preferences>) : Flow<Int?> {
  override suspend fun collect(collector: FlowCollector<Int?>) {
    upstream.collect(CustomStatusBarColorCollector(collector))
  }
}
