/*
 * Writes one TTS save into a MutablePreferences being edited: the service type by enum name, then
 * the optional cleaner regexes, speech rate and pitch, then the config that matches the type. Each
 * null argument skips its key, so an earlier stored value survives rather than being cleared.
 * HTTP-style configs and the VITS package config are encoded as JSON text with the shared
 * serializerJson under two separate keys. Only the config matching serviceType is written; the
 * other argument is ignored.
 */
package com.ai.assistance.operit.data.preferences

import androidx.datastore.preferences.core.MutablePreferences

/**
 * 把单次 TTS 设置的各键写入 MutablePreferences。为 null 的可选值不写入；
 * 配置按服务类型写入对应的键。
 */
internal fun SpeechServicesPreferences.writeTtsSettings(
    prefs: MutablePreferences,
    serviceType: com.ai.assistance.operit.api.voice.VoiceServiceFactory.VoiceServiceType,
    cleanerRegexs: List<String>?,
    speechRate: Float?,
    pitch: Float?,
    httpConfig: SpeechServicesPreferences.TtsHttpConfig?,
    vitsConfig: SpeechServicesPreferences.VitsTtsPackageConfig?
) {
    // The type is always written, even when no other key changes.
    prefs[SpeechServicesPreferences.TTS_SERVICE_TYPE] = serviceType.name

    // Null keeps the stored set, while an empty list writes an empty set. Blank entries are
    // dropped and duplicates merge, so ["\\s+", "", "\\s+"] is stored as {"\\s+"}, the same rule
    // as writeTtsCleanerRegexs.
    cleanerRegexs?.let { regexs ->
        prefs[SpeechServicesPreferences.TTS_CLEANER_REGEXS] = regexs.filter { it.isNotBlank() }.toSet()
    }
    // A null rate or pitch leaves the previously saved value in place.
    speechRate?.let { prefs[SpeechServicesPreferences.TTS_SPEECH_RATE] = it.toFloat() }
    pitch?.let { prefs[SpeechServicesPreferences.TTS_PITCH] = it.toFloat() }

    // HTTP_TTS, OPENAI_WS_TTS, SILICONFLOW_TTS, MINIMAX_TTS, MIMO_TTS, DOUBAO_TTS and OPENAI_TTS
    // all write to the one TTS_HTTP_CONFIG key, so saving under one of them replaces any config
    // stored while another was selected.
    when (serviceType) {
        com.ai.assistance.operit.api.voice.VoiceServiceFactory.VoiceServiceType.HTTP_TTS -> {
            httpConfig?.let { config ->
                prefs[SpeechServicesPreferences.TTS_HTTP_CONFIG] = serializerJson.encodeToString(
                    SpeechServicesPreferences.TtsHttpConfig.serializer(),
                    config
                )
            }
        }
        com.ai.assistance.operit.api.voice.VoiceServiceFactory.VoiceServiceType.OPENAI_WS_TTS -> {
            httpConfig?.let { config ->
                prefs[SpeechServicesPreferences.TTS_HTTP_CONFIG] = serializerJson.encodeToString(
                    SpeechServicesPreferences.TtsHttpConfig.serializer(),
                    config
                )
            }
        }
        // SIMPLE_TTS writes no config and ignores both config arguments; stored HTTP and VITS
        // configs stay untouched.
        com.ai.assistance.operit.api.voice.VoiceServiceFactory.VoiceServiceType.SIMPLE_TTS -> {
        }
        com.ai.assistance.operit.api.voice.VoiceServiceFactory.VoiceServiceType.SILICONFLOW_TTS -> {
            httpConfig?.let { config ->
                prefs[SpeechServicesPreferences.TTS_HTTP_CONFIG] = serializerJson.encodeToString(
                    SpeechServicesPreferences.TtsHttpConfig.serializer(),
                    config
                )
            }
        }
        com.ai.assistance.operit.api.voice.VoiceServiceFactory.VoiceServiceType.MINIMAX_TTS -> {
            httpConfig?.let { config ->
                prefs[SpeechServicesPreferences.TTS_HTTP_CONFIG] = serializerJson.encodeToString(
                    SpeechServicesPreferences.TtsHttpConfig.serializer(),
                    config
                )
            }
        }
        com.ai.assistance.operit.api.voice.VoiceServiceFactory.VoiceServiceType.MIMO_TTS -> {
            httpConfig?.let { config ->
                prefs[SpeechServicesPreferences.TTS_HTTP_CONFIG] = serializerJson.encodeToString(
                    SpeechServicesPreferences.TtsHttpConfig.serializer(),
                    config
                )
            }
        }
        com.ai.assistance.operit.api.voice.VoiceServiceFactory.VoiceServiceType.DOUBAO_TTS -> {
            httpConfig?.let { config ->
                prefs[SpeechServicesPreferences.TTS_HTTP_CONFIG] = serializerJson.encodeToString(
                    SpeechServicesPreferences.TtsHttpConfig.serializer(),
                    config
                )
            }
        }
        com.ai.assistance.operit.api.voice.VoiceServiceFactory.VoiceServiceType.OPENAI_TTS -> {
            httpConfig?.let { config ->
                prefs[SpeechServicesPreferences.TTS_HTTP_CONFIG] = serializerJson.encodeToString(
                    SpeechServicesPreferences.TtsHttpConfig.serializer(),
                    config
                )
            }
        }
        // VITS uses its own key and ignores httpConfig, so a saved HTTP config survives switching
        // to VITS and back.
        com.ai.assistance.operit.api.voice.VoiceServiceFactory.VoiceServiceType.VITS_TTS -> {
            vitsConfig?.let { config ->
                prefs[SpeechServicesPreferences.TTS_VITS_PACKAGE_CONFIG] = serializerJson.encodeToString(
                    SpeechServicesPreferences.VitsTtsPackageConfig.serializer(),
                    config
                )
            }
        }
    }
}
