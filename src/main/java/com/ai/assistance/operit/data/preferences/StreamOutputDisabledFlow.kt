/*
 * Exposes preference snapshots as a stream of the disable-stream-output flag, mapping each
 * snapshot through its own collector.
 */
package com.ai.assistance.operit.data.preferences

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class StreamOutputDisabledFlow(private val flow: Flow<Preferences>) : Flow<Boolean> {
   override suspend fun collect(collector: FlowCollector<Boolean>) {
      this.flow.collect(StreamOutputDisabledFlowCollector(collector));
   }
}
