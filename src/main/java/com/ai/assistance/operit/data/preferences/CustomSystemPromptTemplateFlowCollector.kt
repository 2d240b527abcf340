/*
 * Forwards just the custom system prompt template from each preference snapshot to the wrapped
 * downstream collector.
 */
package com.ai.assistance.operit.data.preferences

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.FlowCollector

class CustomSystemPromptTemplateFlowCollector(private final val collector: FlowCollector<String>) : FlowCollector<Preferences> {
   override suspend fun emit(value: Preferences) {
      // An unset template is sent as an empty string, never as null.
      this.collector.emit(value[ApiPreferences.CUSTOM_SYSTEM_PROMPT_TEMPLATE] ?: "")
   }
}
