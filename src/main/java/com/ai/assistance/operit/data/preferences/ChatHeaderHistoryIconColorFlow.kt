package com.ai.assistance.operit.data.preferences

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * Every collect re-collects upstream and emits one nullable color per upstream value.
 */
class ChatHeaderHistoryIconColorFlow(private val upstream: Flow<Any?>) : Flow<Int?> {
    override suspend fun collect(collector: FlowCollector<Int?>) {
        upstream.collect(ChatHeaderHistoryIconColorCollector(collector))
    }
}
