/*
 * Adapts an AI provider implemented as a tool-package hook to AIService. sendMessage packs the
 * history and the new message into a JSON payload and runs the hook through
 * InvokeProviderFunction. Each value the hook reports goes through decodeProviderHookValue: text
 * goes out as stream chunks, savepoint and rollback markers go to a separate event flow attached
 * to the stream, and other data is dropped. The hook's return value is used as text only when
 * nothing was streamed before it.
 */
package com.ai.assistance.operit.api.chat.llmprovider

import com.ai.assistance.operit.api.chat.AIService
import com.ai.assistance.operit.plugins.toolpkg.ToolPkgAiProviderRegistration
import com.ai.assistance.operit.util.stream.Stream
import com.ai.assistance.operit.util.stream.TextStreamEvent
import com.ai.assistance.operit.util.stream.TextStreamEventType
import com.ai.assistance.operit.util.stream.stream
import com.ai.assistance.operit.util.stream.withTextEventChannel
import kotlinx.coroutines.flow.MutableSharedFlow
import org.json.JSONArray
import org.json.JSONObject

/**
 * An AI provider written as a JavaScript tool package: each call runs the provider's hook for an
 * event ("sendMessage") with the messages as payload. Text the hook sends as intermediate results
 * streams out as chunks; `{type: "savepoint"|"rollback", id}` results become revision events.
 */
class ToolPkgJsAiProviderService(
    val provider: ToolPkgAiProviderRegistration,
    val executionChatId: String?,
    val providerRuntimeContextKey: String? = null
) : AIService {

    /**
     * Three outcomes of decoding one hook value: text to emit, a revision event, or anything else,
     * which sendMessage ignores.
     */
    sealed class ProviderHookValue {
        data class Text(val text: String) : ProviderHookValue()
        data class Event(val event: TextStreamEvent) : ProviderHookValue()
        data class Data(val value: Any?) : ProviderHookValue()
    }

    fun decodeProviderHookValue(value: Any?): ProviderHookValue {
        // A bare string is text; any other value that is not a map, including null, is Data.
        val map = value as? Map<*, *> ?: return if (value is String) ProviderHookValue.Text(value) else ProviderHookValue.Data(value)
        // Example: {type: "savepoint", id: 3} gives a SAVEPOINT event with id "3"; a map with
        // another type or no type stays Data.
        return when (map["type"]) {
            "text" -> ProviderHookValue.Text(map["text"]?.toString().orEmpty())
            "savepoint" -> ProviderHookValue.Event(TextStreamEvent(TextStreamEventType.SAVEPOINT, map["id"].toString()))
            "rollback" -> ProviderHookValue.Event(TextStreamEvent(TextStreamEventType.ROLLBACK, map["id"].toString()))
            else -> ProviderHookValue.Data(map)
        }
    }

    override suspend fun sendMessage(message: String, chatHistory: List<Pair<String, String>>, stream: Boolean): Stream<String> {
        // This SharedFlow has no buffer: emit waits until every current subscriber has taken the
        // event, and it drops the event when no subscriber is present.
        val events = MutableSharedFlow<TextStreamEvent>()
        // The new message is appended last with role "user", e.g. history [("system", "s")] and
        // "hi" give [{system, s}, {user, hi}].
        val messages = JSONArray()
        (chatHistory + ("user" to message)).forEach { (role, content) ->
            messages.put(JSONObject().put("role", role).put("content", content))
        }
        val payload = JSONObject().put("messages", messages).put("stream", stream)
        return stream<String> {
            // Set by the first text chunk the hook reports.
            var streamed = false
            val result = InvokeProviderFunction(
                { value ->
                    when (value) {
                        is ProviderHookValue.Text -> { streamed = true; emit(value.text) }
                        is ProviderHookValue.Event -> events.emit(value.event)
                        is ProviderHookValue.Data -> Unit
                    }
                },
                this@ToolPkgJsAiProviderService,
                "sendMessage",
                payload,
                provider.functionName,
                provider.functionSource.orEmpty()
            ).invoke()
            // A hook that streamed nothing answers with its return value.
            if (!streamed && result is ProviderHookValue.Text) emit(result.text)
        }.withTextEventChannel(events)
    }
}
