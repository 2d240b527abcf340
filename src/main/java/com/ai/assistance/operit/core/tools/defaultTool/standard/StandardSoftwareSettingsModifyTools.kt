/*
 * Reads and changes the app's own stored settings through the model config, function config and
 * speech preference stores, each created once per instance. Every read takes the current value of
 * a flow with first(). Model config writes start from the stored config, or from defaults, and
 * override only the fields the tool supplies. Speech settings likewise keep any field the tool
 * leaves out, and their setter ends by reading everything back. A missing or unknown config or
 * service name returns a failed result instead of throwing. testTtsPlayback and restartMcpWithLogs
 * act on the speech engine and the MCP plugins rather than on stored preferences.
 */
package com.ai.assistance.operit.core.tools.defaultTool.standard

import android.content.Context
import android.speech.tts.TextToSpeech
import android.speech.tts.UtteranceProgressListener
import com.ai.assistance.operit.api.speech.SpeechServiceFactory
import com.ai.assistance.operit.api.voice.VoiceServiceFactory
import com.ai.assistance.operit.core.tools.StringResultData
import com.ai.assistance.operit.data.mcp.MCPRepository
import com.ai.assistance.operit.data.model.AITool
import com.ai.assistance.operit.data.model.FunctionType
import com.ai.assistance.operit.data.model.ModelConfigData
import com.ai.assistance.operit.data.model.ToolResult
import com.ai.assistance.operit.data.preferences.FunctionalConfigManager
import com.ai.assistance.operit.data.preferences.ModelConfigManager
import com.ai.assistance.operit.data.preferences.SpeechServicesPreferences
import java.util.UUID
import kotlin.coroutines.resume
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext

/** The tools that read and change the app's own settings: model configs, speech services, MCP. */
class StandardSoftwareSettingsModifyTools(private val context: Context) {
    private val modelConfigManager = ModelConfigManager(context)
    private val functionalConfigManager = FunctionalConfigManager(context)
    private val speechPreferences = SpeechServicesPreferences(context)

    private fun AITool.param(name: String): String? = parameters.find { it.name == name }?.value

    private fun ok(tool: AITool, text: String) = ToolResult(tool.name, true, StringResultData(text))

    private fun fail(tool: AITool, error: String) = ToolResult(tool.name, false, StringResultData(""), error)

    private fun describe(config: ModelConfigData) =
            "${config.id}: ${config.name} (context ${config.contextLength}, max ${config.maxContextLength}, " +
                    "max mode ${config.enableMaxContextMode}, requests/min ${config.requestLimitPerMinute})"

    /** The config with the tool's given fields changed. */
    private fun applyFields(config: ModelConfigData, tool: AITool) = config.copy(
            name = tool.param("name") ?: config.name,
            contextLength = tool.param("context_length")?.toFloatOrNull() ?: config.contextLength,
            maxContextLength = tool.param("max_context_length")?.toFloatOrNull() ?: config.maxContextLength,
            enableMaxContextMode = tool.param("enable_max_context_mode")?.toBooleanStrictOrNull() ?: config.enableMaxContextMode,
            requestLimitPerMinute = tool.param("request_limit_per_minute")?.toIntOrNull() ?: config.requestLimitPerMinute)

    /**
     * A null id or no matching id gives null, which callers report as not found.
     */
    private suspend fun storedConfig(id: String?) = modelConfigManager.configListFlow.first().find { it.id == id }

    suspend fun createModelConfig(tool: AITool): ToolResult {
        val name = tool.param("name") ?: return fail(tool, "Missing parameter: name")
        // Each new config gets a fresh random UUID as its id.
        val id = UUID.randomUUID().toString()
        // Starts from the default lengths with max mode off, then lets the tool override them. A
        // value that does not parse, such as context_length "big", keeps the default.
        val config = applyFields(ModelConfigData(id, name, ModelConfigManager.DEFAULT_CONTEXT_LENGTH,
                ModelConfigManager.DEFAULT_MAX_CONTEXT_LENGTH, false), tool)
        modelConfigManager.saveModelConfig(config)
        return ok(tool, "Created model config ${describe(config)}")
    }

    suspend fun updateModelConfig(tool: AITool): ToolResult {
        val config = storedConfig(tool.param("config_id")) ?: return fail(tool, "Model config not found: ${tool.param("config_id")}")
        // Unparsable values leave the stored field unchanged. enable_max_context_mode accepts only
        // exactly "true" or "false".
        val updated = applyFields(config, tool)
        modelConfigManager.saveModelConfig(updated)
        return ok(tool, "Updated model config ${describe(updated)}")
    }

    suspend fun deleteModelConfig(tool: AITool): ToolResult {
        val config = storedConfig(tool.param("config_id")) ?: return fail(tool, "Model config not found: ${tool.param("config_id")}")
        modelConfigManager.deleteModelConfig(config.id)
        return ok(tool, "Deleted model config ${config.id}")
    }

    suspend fun listModelConfigs(tool: AITool): ToolResult {
        val configs = modelConfigManager.configListFlow.first()
        return ok(tool, "Model configs: ${configs.size}\n" + configs.joinToString("\n") { "- " + describe(it) })
    }

    suspend fun listFunctionModelConfigs(tool: AITool): ToolResult {
        // Produces one line per FunctionType entry, with the config id and model index read from
        // that entry's flows.
        val lines = FunctionType.entries.map {
            "- ${it.name}: config ${functionalConfigManager.getConfigIdForFunctionFlow(it).first()}, " +
                    "model ${functionalConfigManager.getModelIndexForFunctionFlow(it).first()}"
        }
        return ok(tool, "Function model configs:\n" + lines.joinToString("\n"))
    }

    suspend fun getSpeechServicesConfig(tool: AITool): ToolResult {
        val p = speechPreferences
        return ok(tool, buildString {
            appendLine("TTS service: ${p.ttsServiceTypeFlow.first()}")
            appendLine("TTS HTTP config: ${p.ttsHttpConfigFlow.first()}")
            appendLine("TTS speech rate: ${p.ttsSpeechRateFlow.first()}, pitch: ${p.ttsPitchFlow.first()}")
            appendLine("TTS cleaner regexes: ${p.ttsCleanerRegexsFlow.first()}")
            appendLine("STT service: ${p.sttServiceTypeFlow.first()}")
            append("STT HTTP config: ${p.sttHttpConfigFlow.first()}")
        })
    }

    /** Changes only the given fields: tts_service_type, tts_url/api_key/model/voice, tts_speech_rate, tts_pitch, stt_*. */
    suspend fun setSpeechServicesConfig(tool: AITool): ToolResult {
        val p = speechPreferences
        // The name is compared uppercased against the enum names. An unknown name returns a
        // failure before anything is saved, and an absent one keeps the stored type.
        val ttsType = tool.param("tts_service_type")?.let { name ->
            VoiceServiceFactory.VoiceServiceType.entries.find { it.name == name.uppercase() }
                    ?: return fail(tool, "Unknown TTS service: $name")
        } ?: p.ttsServiceTypeFlow.first()
        val sttType = tool.param("stt_service_type")?.let { name ->
            SpeechServiceFactory.SpeechServiceType.entries.find { it.name == name.uppercase() }
                    ?: return fail(tool, "Unknown STT service: $name")
        } ?: p.sttServiceTypeFlow.first()
        // The current HTTP configs are the base that the given fields are copied onto.
        val tts = p.ttsHttpConfigFlow.first()
        val stt = p.sttHttpConfigFlow.first()
        p.saveTtsSettings(
                serviceType = ttsType,
                speechRate = tool.param("tts_speech_rate")?.toFloatOrNull(),
                pitch = tool.param("tts_pitch")?.toFloatOrNull(),
                httpConfig = tts.copy(
                        url = tool.param("tts_url") ?: tts.url,
                        apiKey = tool.param("tts_api_key") ?: tts.apiKey,
                        model = tool.param("tts_model") ?: tts.model,
                        voice = tool.param("tts_voice") ?: tts.voice))
        // Only the url, API key and model of the STT config can change here.
        p.saveSttSettings(sttType, stt.copy(
                url = tool.param("stt_url") ?: stt.url,
                apiKey = tool.param("stt_api_key") ?: stt.apiKey,
                model = tool.param("stt_model") ?: stt.model))
        // Reads the settings back, so the reply shows what was stored.
        return getSpeechServicesConfig(tool)
    }

    /** Speaks `text` with the device's speech engine at the configured rate and pitch. */
    suspend fun testTtsPlayback(tool: AITool): ToolResult {
        val text = tool.param("text") ?: "This is a speech playback test."
        val rate = speechPreferences.ttsSpeechRateFlow.first()
        val pitch = speechPreferences.ttsPitchFlow.first()
        // The engine is created and driven on the main thread.
        return withContext(Dispatchers.Main) {
            var engine: TextToSpeech? = null
            // Suspends until the engine's init callback delivers its status, and resumes only
            // while the continuation is still active.
            val status = suspendCancellableCoroutine { cont ->
                engine = TextToSpeech(context) { if (cont.isActive) cont.resume(it) }
            }
            // The constructor call inside the suspend block has already assigned engine by the
            // time the status is resumed.
            val tts = engine!!
            if (status != TextToSpeech.SUCCESS) {
                tts.shutdown()
                return@withContext fail(tool, "Speech engine failed to start")
            }
            tts.setSpeechRate(rate)
            tts.setPitch(pitch)
            // The listener shuts the engine down after the utterance finishes or fails, so the
            // engine outlives this call while it speaks.
            tts.setOnUtteranceProgressListener(object : UtteranceProgressListener() {
                override fun onStart(utteranceId: String?) {}
                override fun onDone(utteranceId: String?) = tts.shutdown()
                @Deprecated("Deprecated in Java") override fun onError(utteranceId: String?) = tts.shutdown()
            })
            // speak only queues the text, so SUCCESS means it was queued and the result returns
            // before playback ends. QUEUE_FLUSH drops anything already queued on this engine.
            if (tts.speak(text, TextToSpeech.QUEUE_FLUSH, null, "operit_tts_test") == TextToSpeech.SUCCESS) {
                ok(tool, "Speaking \"$text\" (rate $rate, pitch $pitch)")
            } else {
                tts.shutdown()
                fail(tool, "Speech playback failed")
            }
        }
    }

    /** Reloads the installed MCP plugins and reports what was found. */
    suspend fun restartMcpWithLogs(tool: AITool): ToolResult {
        // A new repository is created on each call.
        val repository = MCPRepository(context)
        val log = StringBuilder("Restarting MCP plugins\n")
        // Syncs first, then reads the current value of the installed ids, sorted so the log order
        // is stable.
        repository.syncInstalledStatus()
        val plugins = repository.installedPluginIds.value.sorted()
        plugins.forEach { log.appendLine("Loaded plugin: $it") }
        log.append("MCP restarted: ${plugins.size} plugin(s) installed")
        return ok(tool, log.toString())
    }
}
