/*
 * Builds the arguments for a single provider hook call, passes them to the package manager's
 * main-hook runner and returns its Result unchanged.
 */
package com.ai.assistance.operit.api.chat.llmprovider

import com.ai.assistance.operit.core.tools.packTool.PackageManager
import com.ai.assistance.operit.plugins.toolpkg.jsonObjectToMap
import kotlinx.coroutines.channels.Channel
import org.json.JSONObject

internal class ProviderHookRunner(
    private val service: ToolPkgJsAiProviderService,
    private val event: String,
    private val eventPayload: JSONObject,
    private val intermediateChannel: Channel<Any?>?,
    private val manager: PackageManager,
    private val functionName: String,
    private val functionSource: String
) {
    suspend fun run(): Result<Any?> {
        val containerPackageName = service.provider.containerPackageName
        // Scopes the inline function to this provider; for example, provider id "p1" and event
        // "chat" give "p1:chat".
        val eventKey = "${service.provider.providerId}:$event"
        // Copying through toString leaves the caller's eventPayload unchanged when chatId is
        // added, and any existing chatId key is overwritten.
        val payload = JSONObject(eventPayload.toString()).put("chatId", service.executionChatId)
        val payloadMap = jsonObjectToMap(payload)
        val runtimeKey = service.providerRuntimeContextKey
        // A null channel passes no intermediate callback, so only the final result comes back.
        return manager.runToolPkgMainHook(
            containerPackageName = containerPackageName,
            functionName = functionName,
            event = event,
            inlineFunctionName = eventKey,
            inlineFunctionSource = functionSource,
            eventPayload = payloadMap,
            // Intermediate hook results are forwarded to the collector through the channel
            onIntermediateResult = intermediateChannel?.let { channel ->
                { value -> channel.trySend(value); Unit }
            },
            runtimeOptions = runtimeKey,
            runtimeScopeDefault = "provider",
            deferUntilScriptReady = false
        )
    }
}
