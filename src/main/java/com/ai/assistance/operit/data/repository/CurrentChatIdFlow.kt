/*
 * Exposes the current chat id preference as a cold flow. Each collect subscribes to the DataStore
 * data once through a CurrentChatIdCollector.
 */
package com.ai.assistance.operit.data.repository

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/** 获取当前聊天ID流 */
internal class CurrentChatIdFlow(
    private val upstream: Flow<Preferences>
) : Flow<String?> {
    override suspend fun collect(collector: FlowCollector<String?>) {
        upstream.collect(CurrentChatIdCollector(collector))
    }
}
