/*
 * Wraps a String collector so it accepts characters, forwarding each Char as a one-character
 * String in arrival order.
 */
package com.ai.assistance.operit.util.stream

import kotlinx.coroutines.flow.FlowCollector

/**
 * 字符收集器，将字符转换为字符串并发射
 */
internal class PluginChannelCharCollector(private val collector: FlowCollector<String>) : FlowCollector<Char> {
    override suspend fun emit(value: Char) {
        collector.emit(value.toString())
    }
}
