/*
 * Maps each Preferences snapshot to a VoiceServiceType, emitting the default type when no name is
 * stored.
 */
package com.ai.assistance.operit.data.preferences

import androidx.datastore.preferences.core.Preferences
import com.ai.assistance.operit.api.voice.VoiceServiceFactory
import kotlinx.coroutines.flow.FlowCollector

class TtsServiceTypeCollector(private val downstream: FlowCollector<VoiceServiceFactory.VoiceServiceType>) : FlowCollector<Preferences> {
    override suspend fun emit(preferences: Preferences) {
        val serviceTypeString = preferences.get(SpeechServicesPreferences.TTS_SERVICE_TYPE)
        // The stored string is looked up with valueOf, so it must match an enum constant name
        // exactly, including case.
        val serviceType = if (serviceTypeString != null) VoiceServiceFactory.VoiceServiceType.valueOf(serviceTypeString) else SpeechServicesPreferences.DEFAULT_TTS_SERVICE_TYPE
        downstream.emit(serviceType)
    }
}
