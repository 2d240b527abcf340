package com.ai.assistance.operit.data.preferences

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/** 聊天输入窗透明 */
class ChatInputTransparentFlow(private val upstream: Flow<Preferences>) : Flow<Boolean> {
    override suspend fun collect(collector: FlowCollector<Boolean>) {
        // Each new collector starts its own upstream collection, and each snapshot maps to one
        // Boolean.
        upstream.collect(ChatInputTransparentCollector(collector))
    }
}
