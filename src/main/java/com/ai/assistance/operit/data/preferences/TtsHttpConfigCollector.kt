/*
 * Turns each Preferences snapshot into a TtsHttpConfig by decoding the stored JSON with the
 * serializer held by SpeechServicesPreferences, emitting one config per snapshot.
 */
package com.ai.assistance.operit.data.preferences

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.FlowCollector

class TtsHttpConfigCollector(private val downstream: FlowCollector<SpeechServicesPreferences.TtsHttpConfig>,
        private val speechServicesPreferences: SpeechServicesPreferences) : FlowCollector<Preferences> {
    override suspend fun emit(preferences: Preferences) {
        val configJson = preferences.get(SpeechServicesPreferences.TTS_HTTP_CONFIG)
        val config =
                if (configJson != null) {
                    try {
                        this.speechServicesPreferences.serializerJson.decodeFromString<SpeechServicesPreferences.TtsHttpConfig>(configJson)
                    } catch (e: Exception) {
                        SpeechServicesPreferences.DEFAULT_HTTP_TTS_PRESET
                    }
                } else {
                    SpeechServicesPreferences.DEFAULT_HTTP_TTS_PRESET
                }
        downstream.emit(config)
    }
}
