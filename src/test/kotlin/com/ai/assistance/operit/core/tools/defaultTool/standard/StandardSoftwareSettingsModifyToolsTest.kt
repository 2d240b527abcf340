/*
 * Calls StandardSoftwareSettingsModifyTools methods directly to manage model configs and speech
 * service settings in the Robolectric application. The model test follows one config through
 * creation, update, listing and deletion, using the id parsed from the creation text. The speech
 * test sets a service type and a URL, then changes only the pitch and checks that the earlier
 * values remain.
 */
package com.ai.assistance.operit.core.tools.defaultTool.standard

import com.ai.assistance.operit.data.model.AITool
import com.ai.assistance.operit.data.model.ToolParameter
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class StandardSoftwareSettingsModifyToolsTest {
    private val tools = StandardSoftwareSettingsModifyTools(RuntimeEnvironment.getApplication())

    private fun tool(name: String, vararg params: Pair<String, String>) = AITool(name, params.map { ToolParameter(it.first, it.second) })

    @Test
    fun modelConfigIsCreatedUpdatedListedAndDeleted() = runBlocking {
        val created = tools.createModelConfig(tool("create_model_config", "name" to "fast", "context_length" to "32"))
        // The id sits between "config " and the next colon in the creation text.
        val id = created.result.toString().substringAfter("config ").substringBefore(":")
        tools.updateModelConfig(tool("update_model_config", "config_id" to id, "request_limit_per_minute" to "5"))
        val listed = tools.listModelConfigs(tool("list_model_configs")).result.toString()
        // Numbers print as floats, so context_length 32 shows as 32.0. The value 128.0 is what the
        // listing shows for max, which was never set.
        assertTrue(listed, listed.contains("$id: fast (context 32.0, max 128.0, max mode false, requests/min 5)"))
        assertTrue(tools.deleteModelConfig(tool("delete_model_config", "config_id" to id)).success)
        assertFalse(tools.listModelConfigs(tool("list_model_configs")).result.toString().contains(id))
        // Updating an id that has been deleted fails.
        assertFalse(tools.updateModelConfig(tool("update_model_config", "config_id" to id)).success)
    }

    @Test
    fun speechConfigChangesOnlyGivenFields() = runBlocking {
        tools.setSpeechServicesConfig(tool("set_speech_services_config", "tts_service_type" to "http_tts", "tts_url" to "http://127.0.0.1/tts"))
        // Only tts_pitch is given, so the service type and URL from the previous call stay.
        val text = tools.setSpeechServicesConfig(tool("set_speech_services_config", "tts_pitch" to "1.5")).result.toString()
        // The service type prints in upper case, so http_tts shows as HTTP_TTS.
        assertTrue(text, text.startsWith("TTS service: HTTP_TTS\nTTS HTTP config: TtsHttpConfig(url=http://127.0.0.1/tts,"))
        assertTrue(text.contains("pitch: 1.5"))
        // The method is called with the tool name x, and an unknown service type gives this error.
        assertEquals("Unknown TTS service: nope", tools.setSpeechServicesConfig(tool("x", "tts_service_type" to "nope")).error)
    }
}
