package com.ai.assistance.operit.data.repository

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/** 获取当前聊天ID流 */
internal class ChatHistoryManagerSpecialMap2(
    private val upstream: Flow<*>
) : Flow<String?> {
    override suspend fun collect(collector: FlowCollector<String?>) {
        // Upstream must emit Preferences; anything else throws ClassCastException in emit.
        upstream.collect(ChatHistoryManagerSpecialMap22<Any>(collector))
    }
}
