/*
 * Forwards each raw hook value from a channel to an optional callback after decoding it, and
 * returns once the channel is closed and emptied.
 */
package com.ai.assistance.operit.api.chat.llmprovider

import com.ai.assistance.operit.plugins.toolpkg.decodeToolPkgHookResult
import kotlinx.coroutines.channels.Channel

internal class IntermediateResultCollector(
    private val channel: Channel<Any?>,
    private val onIntermediateResult: (suspend (ToolPkgJsAiProviderService.ProviderHookValue) -> Unit)?,
    private val service: ToolPkgJsAiProviderService
) {
    suspend fun collect() {
        for (item in channel) {
            // With a null callback nothing is decoded, but items are still taken off the channel.
            onIntermediateResult?.invoke(
                service.decodeProviderHookValue(decodeToolPkgHookResult(item))
            )
        }
    }
}
