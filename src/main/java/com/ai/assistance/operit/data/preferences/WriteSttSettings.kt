/*
 * Records which speech-to-text service is chosen, and for OPENAI_STT and DEEPGRAM_STT also its
 * HTTP config, in a MutablePreferences being edited. The type is stored by its enum name. The
 * config is stored as JSON text encoded by the shared serializerJson. A null config, or the
 * SHERPA_NCNN type, writes only the type and leaves any previously stored config key as it was.
 */
package com.ai.assistance.operit.data.preferences

import androidx.datastore.preferences.core.MutablePreferences

/** 把单次 STT 设置的各键写入 MutablePreferences。 */
internal fun SpeechServicesPreferences.writeSttSettings(
    prefs: MutablePreferences,
    serviceType: com.ai.assistance.operit.api.speech.SpeechServiceFactory.SpeechServiceType,
    httpConfig: SpeechServicesPreferences.SttHttpConfig?
) {
    prefs[SpeechServicesPreferences.STT_SERVICE_TYPE] = serviceType.name
    when (serviceType) {
        // No STT config is written here, so an HTTP config saved for an earlier service stays in
        // the preferences.
        com.ai.assistance.operit.api.speech.SpeechServiceFactory.SpeechServiceType.SHERPA_NCNN -> {
        }
        com.ai.assistance.operit.api.speech.SpeechServiceFactory.SpeechServiceType.OPENAI_STT -> {
            // OPENAI_STT and DEEPGRAM_STT share the single STT_HTTP_CONFIG key, so saving one
            // replaces the other's config.
            httpConfig?.let { config ->
                prefs[SpeechServicesPreferences.STT_HTTP_CONFIG] = serializerJson.encodeToString(
                    SpeechServicesPreferences.SttHttpConfig.serializer(),
                    config
                )
            }
        }
        com.ai.assistance.operit.api.speech.SpeechServiceFactory.SpeechServiceType.DEEPGRAM_STT -> {
            httpConfig?.let { config ->
                prefs[SpeechServicesPreferences.STT_HTTP_CONFIG] = serializerJson.encodeToString(
                    SpeechServicesPreferences.SttHttpConfig.serializer(),
                    config
                )
            }
        }
    }
}
