/*
 * Holds text-to-speech and speech-recognition settings in a dedicated preferences store. Read
 * flows map each snapshot to a typed value with a fallback: plain defaults for rate and pitch, the
 * first enum entry whose name matches for the STT type, and JSON decoding through serializerJson
 * for the HTTP configs. Some flows are built by separate Flow classes that receive this instance.
 * Each save method runs one edit that hands off to a matching write function.
 */
package com.ai.assistance.operit.data.preferences

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.floatPreferencesKey
import androidx.datastore.preferences.core.stringPreferencesKey
import androidx.datastore.preferences.core.stringSetPreferencesKey
import androidx.datastore.preferences.preferencesDataStore
import com.ai.assistance.operit.api.speech.SpeechServiceFactory
import com.ai.assistance.operit.api.voice.VoiceServiceFactory
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.Json

private val Context.speechServicesDataStore: DataStore<Preferences> by preferencesDataStore(name = "speech_services")

/** 语音合成（TTS）与语音识别（STT）服务的设置。 */
class SpeechServicesPreferences(private val context: Context) {
    private val dataStore = context.speechServicesDataStore
    private val data = dataStore.data

    // Ignoring unknown keys lets JSON stored with extra fields still decode into the config
    // classes.
    internal val serializerJson = Json { ignoreUnknownKeys = true }

    // Every field has a default, so a partial JSON object decodes, and the no-argument instance
    // serves as the fallback.
    @Serializable
    data class TtsHttpConfig(
        val url: String = "",
        val apiKey: String = "",
        val model: String = "",
        val voice: String = ""
    )

    @Serializable
    data class VitsTtsPackageConfig(val modelPath: String = "", val speakerId: Int = 0)

    @Serializable
    data class SttHttpConfig(val url: String = "", val apiKey: String = "", val model: String = "")

    companion object {
        val TTS_SERVICE_TYPE = stringPreferencesKey("tts_service_type")
        val TTS_HTTP_CONFIG = stringPreferencesKey("tts_http_config")
        val TTS_VITS_PACKAGE_CONFIG = stringPreferencesKey("tts_vits_package_config")
        /**
         * Stored as a string set, so the saved patterns keep no order and no duplicates, even
         * though the flow exposes a list.
         */
        val TTS_CLEANER_REGEXS = stringSetPreferencesKey("tts_cleaner_regexs")
        val TTS_SPEECH_RATE = floatPreferencesKey("tts_speech_rate")
        val TTS_PITCH = floatPreferencesKey("tts_pitch")
        val STT_SERVICE_TYPE = stringPreferencesKey("stt_service_type")
        val STT_HTTP_CONFIG = stringPreferencesKey("stt_http_config")

        val DEFAULT_TTS_SERVICE_TYPE = VoiceServiceFactory.VoiceServiceType.SIMPLE_TTS
        val DEFAULT_HTTP_TTS_PRESET = TtsHttpConfig()
        val DEFAULT_VITS_TTS_PACKAGE_CONFIG = VitsTtsPackageConfig()

        /** Markdown marks that are not read aloud. */
        val DEFAULT_TTS_CLEANER_REGEXS = listOf("[*#`]+")
    }

    val ttsServiceTypeFlow: Flow<VoiceServiceFactory.VoiceServiceType> = TtsServiceTypeFlow(data)
    val ttsHttpConfigFlow: Flow<TtsHttpConfig> = TtsHttpConfigFlow(data, this)
    val ttsVitsPackageConfigFlow: Flow<VitsTtsPackageConfig> = TtsVitsPackageConfigFlow(data, this)
    val ttsCleanerRegexsFlow: Flow<List<String>> = TtsCleanerRegexsFlow(data)
    // Rate and pitch read 1.0 until a value is stored.
    val ttsSpeechRateFlow: Flow<Float> = data.map { it[TTS_SPEECH_RATE] ?: 1.0f }
    val ttsPitchFlow: Flow<Float> = data.map { it[TTS_PITCH] ?: 1.0f }

    // A missing or unrecognised stored name falls back to SHERPA_NCNN, so renaming an enum entry
    // resets the choice without any error.
    val sttServiceTypeFlow: Flow<SpeechServiceFactory.SpeechServiceType> = data.map { prefs ->
        SpeechServiceFactory.SpeechServiceType.entries.firstOrNull { it.name == prefs[STT_SERVICE_TYPE] }
            ?: SpeechServiceFactory.SpeechServiceType.SHERPA_NCNN
    }
    // An undecodable stored value is caught here and yields the default config, so the flow does
    // not fail.
    val sttHttpConfigFlow: Flow<SttHttpConfig> = data.map { prefs ->
        prefs[STT_HTTP_CONFIG]?.let { runCatching { serializerJson.decodeFromString<SttHttpConfig>(it) }.getOrNull() }
            ?: SttHttpConfig()
    }

    // All values given here are written in one edit, so collectors see them change together.
    suspend fun saveTtsSettings(
        serviceType: VoiceServiceFactory.VoiceServiceType,
        cleanerRegexs: List<String>? = null,
        speechRate: Float? = null,
        pitch: Float? = null,
        httpConfig: TtsHttpConfig? = null,
        vitsConfig: VitsTtsPackageConfig? = null
    ) {
        dataStore.edit { writeTtsSettings(it, serviceType, cleanerRegexs, speechRate, pitch, httpConfig, vitsConfig) }
    }

    suspend fun saveTtsCleanerRegexs(regexs: List<String>) {
        dataStore.edit { writeTtsCleanerRegexs(it, regexs) }
    }

    suspend fun saveSttSettings(serviceType: SpeechServiceFactory.SpeechServiceType, httpConfig: SttHttpConfig? = null) {
        dataStore.edit { writeSttSettings(it, serviceType, httpConfig) }
    }
}
