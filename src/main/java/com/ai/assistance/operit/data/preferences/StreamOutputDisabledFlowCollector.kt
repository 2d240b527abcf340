/*
 * Emits the disable-stream-output flag for each preference snapshot it receives; a key that was
 * never written is emitted as false.
 */
package com.ai.assistance.operit.data.preferences

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.FlowCollector

class StreamOutputDisabledFlowCollector(private final val collector: FlowCollector<Boolean>) : FlowCollector<Preferences> {
   override suspend fun emit(value: Preferences) {
      this.collector.emit(value[ApiPreferences.DISABLE_STREAM_OUTPUT] ?: false)
   }
}
