/*
 * Exposes the HTTP TTS config as a cold Flow, where each collect builds a fresh
 * TtsHttpConfigCollector around the caller's collector and the given SpeechServicesPreferences,
 * then collects upstream through it.
 */
package com.ai.assistance.operit.data.preferences

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class TtsHttpConfigFlow(private val upstream: Flow<Preferences>,
        private val speechServicesPreferences: SpeechServicesPreferences) : Flow<SpeechServicesPreferences.TtsHttpConfig> {
    override suspend fun collect(collector: FlowCollector<SpeechServicesPreferences.TtsHttpConfig>) {
        val mapCollector = TtsHttpConfigCollector(collector, speechServicesPreferences)
        upstream.collect(mapCollector)
    }
}
