/*
 * Exposes the VITS package config as a cold Flow, where each collect wraps the caller's collector
 * in a new TtsVitsPackageConfigCollector that shares the same SpeechServicesPreferences, then
 * collects the upstream Preferences through it.
 */
package com.ai.assistance.operit.data.preferences

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class TtsVitsPackageConfigFlow(private val upstream: Flow<Preferences>,
        private val speechServicesPreferences: SpeechServicesPreferences) : Flow<SpeechServicesPreferences.VitsTtsPackageConfig> {
    override suspend fun collect(collector: FlowCollector<SpeechServicesPreferences.VitsTtsPackageConfig>) {
        val mapCollector = TtsVitsPackageConfigCollector(collector, speechServicesPreferences)
        upstream.collect(mapCollector)
    }
}
