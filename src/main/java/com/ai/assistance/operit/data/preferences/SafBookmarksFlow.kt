/*
 * Exposes preference snapshots as a stream of decoded SAF bookmark lists; each collect subscribes
 * to the upstream flow through a decoding collector.
 */
package com.ai.assistance.operit.data.preferences

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import androidx.datastore.preferences.core.Preferences

class SafBookmarksFlow(private val flow: Flow<Preferences>, private val preferences: ApiPreferences) : Flow<List<ApiPreferences.SafBookmark>> {
   override suspend fun collect(collector: FlowCollector<List<ApiPreferences.SafBookmark>>) {
      this.flow.collect(SafBookmarksFlowCollector(collector, this.preferences));
   }
}
