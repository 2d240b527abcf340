/*
 * Emits the user-preference-description disable flag for each preference snapshot received; when
 * the key was never stored, false is emitted.
 */
package com.ai.assistance.operit.data.preferences

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.FlowCollector

class UserPreferenceDescriptionDisabledFlowCollector(private final val collector: FlowCollector<Boolean>) : FlowCollector<Preferences> {
   override suspend fun emit(value: Preferences) {
      this.collector.emit(value[ApiPreferences.DISABLE_USER_PREFERENCE_DESCRIPTION] ?: false)
   }
}
