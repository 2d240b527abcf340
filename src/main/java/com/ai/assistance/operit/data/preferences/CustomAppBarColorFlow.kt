package com.ai.assistance.operit.data.preferences

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * Each collect restarts upstream; every Preferences snapshot yields one Int? downstream.
 */
internal class CustomAppBarColorFlow(private val upstream: Flow<Preferences>) : Flow<Int?> {
  override suspend fun collect(collector: FlowCollector<Int?>) {
    upstream.collect(CustomAppBarColorCollector(collector))
  }
}
