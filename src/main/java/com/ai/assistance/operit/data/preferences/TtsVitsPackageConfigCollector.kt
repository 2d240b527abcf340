/*
 * Maps each Preferences snapshot to a VitsTtsPackageConfig, decoding the stored JSON with the
 * SpeechServicesPreferences serializer, or emitting the default package config when the key is
 * absent.
 */
package com.ai.assistance.operit.data.preferences

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.FlowCollector

class TtsVitsPackageConfigCollector(
        private val downstream: FlowCollector<SpeechServicesPreferences.VitsTtsPackageConfig>,
        private val speechServicesPreferences: SpeechServicesPreferences
) : FlowCollector<Preferences> {
    override suspend fun emit(preferences: Preferences) {
        val configJson = preferences.get(SpeechServicesPreferences.TTS_VITS_PACKAGE_CONFIG)
        val config =
                if (configJson != null) {
                    this.speechServicesPreferences.serializerJson
                            .decodeFromString<SpeechServicesPreferences.VitsTtsPackageConfig>(configJson)
                } else {
                    SpeechServicesPreferences.DEFAULT_VITS_TTS_PACKAGE_CONFIG
                }
        // Every upstream snapshot produces one emission, even when this key's value has not
        // changed.
        downstream.emit(config)
    }
}
