/*
 * Exercises ApiPreferences and SpeechServicesPreferences on the Robolectric application context.
 * It covers per-model prices and billing modes with their pricing-table defaults, how stored token
 * counters become per-model usage rows, SAF bookmarks replaced by name, and TTS settings saved per
 * service type. Each check reads the first emission of a flow after a suspend setter, so every
 * write has to be visible to the next read.
 */
package com.ai.assistance.operit.data.preferences

import androidx.datastore.preferences.core.intPreferencesKey
import androidx.datastore.preferences.core.preferencesOf
import org.robolectric.RuntimeEnvironment
import com.ai.assistance.operit.api.voice.VoiceServiceFactory.VoiceServiceType
import com.ai.assistance.operit.data.model.BillingMode
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ApiPreferencesTest {
    private val context = RuntimeEnvironment.getApplication()
    private val api = ApiPreferences(context)

    @Test
    fun aPerModelPriceAndBillingModeRoundTrip() = runBlocking {
        val model = "OPENAI:gpt-4"
        // The pricing table gives the defaults.
        assertEquals(18.0, api.getModelInputPriceFlow(model).first(), 1e-6)
        assertEquals(BillingMode.TOKEN, api.getBillingModeForProviderModelFlow(model).first())
        // The per-request price is read for a TTS model that is never set here, so this checks a
        // table default rather than a stored value.
        assertEquals(0.18, api.getPricePerRequestForProviderModelFlow("OPENAI:gpt-4o-mini-tts").first(), 1e-6)

        api.setModelInputPrice(model, 2.5)
        api.setBillingModeForProviderModel(model, BillingMode.COUNT)
        api.setPricePerRequestForProviderModel(model, 0.25)
        assertEquals(2.5, api.getModelInputPriceFlow(model).first(), 1e-6)
        assertEquals(BillingMode.COUNT, api.getBillingModeForProviderModelFlow(model).first())
        assertEquals(0.25, api.getPricePerRequestForProviderModelFlow(model).first(), 1e-6)
        // A provider-model pair with no table entry and nothing stored reads as 0.0 rather than
        // failing.
        assertEquals(0.0, api.getModelInputPriceFlow("NOBODY:none").first(), 1e-6)
    }

    @Test
    fun tokenUsageRowsStartFromInputCounts() = runBlocking {
        // The hand-built legacy key stands for "OPENAI:gpt" with its colon percent-encoded, and it
        // holds an Int; the expected row still reads it as 10L.
        val prefs = preferencesOf(
            intPreferencesKey("token_input_OPENAI%3Agpt") to 10, // a legacy Int count
            ApiPreferences.getTokenOutputKey("OPENAI:gpt") to 5L,
            ApiPreferences.getTokenInputKey("DEEPSEEK:chat") to 0L,
            ApiPreferences.getTokenOutputKey("ZHIPU:glm") to 7L
        )
        // Only OPENAI:gpt yields a row. DEEPSEEK has just a zero input count and ZHIPU has just an
        // output count, and neither appears in the expected map.
        assertEquals(
            mapOf("OPENAI:gpt" to Triple(10L, 5L, 0L)),
            ProviderModelTokenUsageFlow(flowOf(prefs), api).first()
        )
    }

    @Test
    fun aSafBookmarkReplacesOneOfTheSameName() = runBlocking {
        // Bookmarks are matched by name: the second "docs" entry replaces the first, a new name is
        // added, and the expected list keeps y before z.
        api.addSafBookmark("content://x", "docs")
        api.addSafBookmark("content://y", "docs")
        api.addSafBookmark("content://z", "music")
        assertEquals(
            listOf(ApiPreferences.SafBookmark("content://y", "docs"), ApiPreferences.SafBookmark("content://z", "music")),
            api.safBookmarksFlow.first()
        )
    }

    @Test
    fun ttsSettingsKeepTheConfigsOfOtherServiceTypes() = runBlocking {
        val speech = SpeechServicesPreferences(context)
        // Before any save, the cleaner list equals the published default list.
        assertEquals(SpeechServicesPreferences.DEFAULT_TTS_CLEANER_REGEXS, speech.ttsCleanerRegexsFlow.first())
        val config = SpeechServicesPreferences.TtsHttpConfig(url = "http://127.0.0.1/tts", apiKey = "k")
        // The blank pattern " " is expected to be dropped, so only "a" is read back below.
        speech.saveTtsSettings(VoiceServiceType.OPENAI_TTS, cleanerRegexs = listOf("a", " "), httpConfig = config)
        // Saving for VITS_TTS makes it the active type, yet ttsHttpConfigFlow still yields the
        // OPENAI_TTS config. The cleaner list also stays ["a"] because this call passes none.
        speech.saveTtsSettings(VoiceServiceType.VITS_TTS, httpConfig = SpeechServicesPreferences.TtsHttpConfig(url = "other"))
        assertEquals(VoiceServiceType.VITS_TTS, speech.ttsServiceTypeFlow.first())
        assertEquals(config, speech.ttsHttpConfigFlow.first())
        assertEquals(listOf("a"), speech.ttsCleanerRegexsFlow.first())
    }
}
