/*
 * Starts groupProducer on upstream in a child coroutine of the given scope and relays every
 * StreamGroup it sends, in channel order, through an unbounded channel to the collector.
 */
package com.ai.assistance.operit.util.stream

import com.ai.assistance.operit.util.stream.plugins.StreamPlugin
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.launch

/**
 * 流分组器，用于Stream.splitBy
 */
internal class StreamGroupSplitter<T : StreamPlugin>(
    private val collector: StreamCollector<StreamGroup<T>>,
    private val plugins: List<T>,
    private val upstream: Stream<Char>
) {
    suspend fun run(scope: CoroutineScope) {
        val channel = Channel<StreamGroup<T>>(Channel.UNLIMITED)
        
        scope.launch {
            groupProducer(plugins, channel, upstream)
        }
        
        // This loop ends only when the channel is closed, so run suspends until then.
        for (group in channel) {
            collector.emit(group)
        }
    }
}
