package com.ai.assistance.operit.data.preferences

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * Maps each preferences snapshot to a VITS package config, decoded with the owner's JSON settings
 * on every emission.
 */
class SpeechServicesPreferencesInlinedMap3(private val upstream: Flow<Preferences>,
        private val speechServicesPreferences: SpeechServicesPreferences) : Flow<SpeechServicesPreferences.VitsTtsPackageConfig> {
    override suspend fun collect(collector: FlowCollector<SpeechServicesPreferences.VitsTtsPackageConfig>) {
        val mapCollector = SpeechServicesPreferencesInlinedMap3Collector<Preferences>(collector, speechServicesPreferences)
        upstream.collect(mapCollector)
    }
}
