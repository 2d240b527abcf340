package com.ai.assistance.operit.data.preferences

import androidx.datastore.preferences.core.Preferences
import com.ai.assistance.operit.api.voice.VoiceServiceFactory
import kotlinx.coroutines.flow.FlowCollector

class TtsServiceTypeCollector<T>(private val downstream: FlowCollector<VoiceServiceFactory.VoiceServiceType>) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        val preferences = value as Preferences
        val serviceTypeString = preferences.get(SpeechServicesPreferences.TTS_SERVICE_TYPE)
        // valueOf needs an exact enum constant name, so an unknown stored string throws
        // IllegalArgumentException. A missing key yields the default.
        val serviceType = if (serviceTypeString != null) VoiceServiceFactory.VoiceServiceType.valueOf(serviceTypeString) else SpeechServicesPreferences.DEFAULT_TTS_SERVICE_TYPE
        downstream.emit(serviceType)
    }
}
