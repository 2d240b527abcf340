/*
 * Exposes a stream of preference snapshots as a stream of the custom system prompt template,
 * mapping each snapshot through a dedicated collector.
 */
package com.ai.assistance.operit.data.preferences

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class CustomSystemPromptTemplateFlow(private val flow: Flow<Preferences>) : Flow<String> {
   override suspend fun collect(collector: FlowCollector<String>) {
      this.flow.collect(CustomSystemPromptTemplateFlowCollector(collector));
   }
}
