package com.ai.assistance.operit.util.stream

import com.ai.assistance.operit.util.stream.plugins.PluginState
import com.ai.assistance.operit.util.stream.plugins.StreamPlugin
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.consumeAsFlow

/**
 * The splitBy engine: reads [upstream] and sends one group per segment to [channel], a plugin's
 * group from the char that may start it to the char that ends it, plain text (tag null) between.
 * Chars that only may start a group are held until a plugin takes them or all give up. Closes
 * [channel] at the end.
 */
internal suspend fun <T : StreamPlugin> groupProducer(
    plugins: List<T>,
    channel: Channel<StreamGroup<T>>,
    upstream: Stream<Char>
) {
    var current: T? = null
    var groupChars: Channel<Char>? = null
    val held = StringBuilder()
    var atStartOfLine = true

    suspend fun open(tag: T?) {
        groupChars?.close()
        val chars = Channel<Char>(Channel.UNLIMITED)
        groupChars = chars
        val groupStream = stream<String> {
            chars.consumeAsFlow().collect(
                if (tag == null) DefaultChannelCharCollector(this) else PluginChannelCharCollector(this)
            )
        }
        channel.send(StreamGroup(tag, groupStream))
    }

    suspend fun sendPlain(text: CharSequence) {
        if (text.isEmpty()) return
        if (current != null || groupChars == null) {
            current = null
            open(null)
        }
        text.forEach { groupChars!!.send(it) }
    }

    try {
        upstream.collect { c ->
            val active = current
            if (active != null) {
                active.processChar(c, atStartOfLine)
                groupChars!!.send(c)
                if (active.state == PluginState.IDLE) {
                    groupChars!!.close()
                    groupChars = null
                    current = null
                    plugins.forEach { it.reset() }
                }
            } else {
                plugins.forEach { it.processChar(c, atStartOfLine) }
                val started = plugins.firstOrNull { it.state == PluginState.PROCESSING }
                when {
                    started != null -> {
                        plugins.forEach { if (it !== started) it.reset() }
                        current = started
                        open(started)
                        held.append(c).forEach { groupChars!!.send(it) }
                        held.setLength(0)
                    }
                    plugins.any { it.state == PluginState.TRYING } -> held.append(c)
                    else -> {
                        sendPlain(held.append(c))
                        held.setLength(0)
                    }
                }
            }
            atStartOfLine = c == '\n'
        }
        sendPlain(held)
        groupChars?.close()
        channel.close()
    } catch (e: Throwable) {
        groupChars?.close(e)
        channel.close(e)
        throw e
    }
}
