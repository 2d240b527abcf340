/*
 * Exposes the TTS service type as a cold Flow, routing each upstream Preferences emission through
 * a new TtsServiceTypeCollector that forwards the mapped type to the caller's collector.
 */
package com.ai.assistance.operit.data.preferences

import androidx.datastore.preferences.core.Preferences
import com.ai.assistance.operit.api.voice.VoiceServiceFactory
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class TtsServiceTypeFlow(private val upstream: Flow<Preferences>) : Flow<VoiceServiceFactory.VoiceServiceType> {
    override suspend fun collect(collector: FlowCollector<VoiceServiceFactory.VoiceServiceType>) {
        val mapCollector = TtsServiceTypeCollector(collector)
        upstream.collect(mapCollector)
    }
}
