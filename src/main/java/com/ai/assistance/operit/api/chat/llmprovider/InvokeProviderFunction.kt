/*
 * Runs one provider hook function and returns its decoded final value, optionally streaming
 * intermediate values to a callback. The runner works on the IO dispatcher and feeds an unbounded
 * channel that a separate collector coroutine drains. Closing and joining in finally delivers
 * every queued value before the result returns or an error propagates.
 */
package com.ai.assistance.operit.api.chat.llmprovider

import com.ai.assistance.operit.plugins.toolpkg.decodeToolPkgHookResult
import com.ai.assistance.operit.plugins.toolpkg.toolPkgPackageManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONObject

internal class InvokeProviderFunction(
    private val onIntermediateResult: (suspend (ToolPkgJsAiProviderService.ProviderHookValue) -> Unit)?,
    private val service: ToolPkgJsAiProviderService,
    private val event: String,
    private val eventPayload: JSONObject,
    private val functionName: String,
    private val functionSource: String
) {
    suspend fun invoke(): ToolPkgJsAiProviderService.ProviderHookValue = coroutineScope {
        val manager = toolPkgPackageManager()
        // Without a callback there is no channel or collector, and the runner receives null.
        val intermediateChannel = onIntermediateResult?.let { Channel<Any?>(Channel.UNLIMITED) }
        // Launched inside this coroutineScope, so a failing collector also cancels the whole call.
        val intermediateJob: Job? = intermediateChannel?.let { channel ->
            launch(Dispatchers.IO) {
                IntermediateResultCollector(channel, onIntermediateResult, service).collect()
            }
        }
        try {
            // getOrThrow rethrows a failed Result, and a null raw value skips the tool package
            // decoder.
            withContext(Dispatchers.IO) {
                ProviderHookRunner(
                    service,
                    event,
                    eventPayload,
                    intermediateChannel,
                    manager,
                    functionName,
                    functionSource
                ).run()
            }.getOrThrow().let { rawResult ->
                service.decodeProviderHookValue(rawResult?.let { decodeToolPkgHookResult(it) })
            }
        } finally {
            // Let the collector drain pending intermediate results before returning or rethrowing
            intermediateChannel?.close()
            intermediateJob?.join()
        }
    }
}
