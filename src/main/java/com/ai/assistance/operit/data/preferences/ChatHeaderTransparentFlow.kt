package com.ai.assistance.operit.data.preferences

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/** 聊天标题栏透明 */
class ChatHeaderTransparentFlow(private val upstream: Flow<Preferences>) : Flow<Boolean> {
    override suspend fun collect(collector: FlowCollector<Boolean>) {
        // Nothing is read until collect is called, and each collector gets its own upstream
        // subscription.
        upstream.collect(ChatHeaderTransparentCollector(collector))
    }
}
