/*
 * Exposes preference snapshots as a stream of the flag that disables user preference descriptions,
 * mapping each snapshot through a dedicated collector.
 */
package com.ai.assistance.operit.data.preferences

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class UserPreferenceDescriptionDisabledFlow(private val flow: Flow<Preferences>) : Flow<Boolean> {
   override suspend fun collect(collector: FlowCollector<Boolean>) {
      this.flow.collect(UserPreferenceDescriptionDisabledFlowCollector(collector));
   }
}
