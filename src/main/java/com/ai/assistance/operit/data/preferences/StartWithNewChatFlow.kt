/*
 * Turns a Preferences flow into a Boolean flag flow, and each collect runs a new upstream
 * collection through StartWithNewChatCollector, which supplies the false default.
 */
package com.ai.assistance.operit.data.preferences

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

// 定义自定义的 Flow 来转换偏好设置
class StartWithNewChatFlow(private val upstream: Flow<Preferences>) : Flow<Boolean> {
    override suspend fun collect(collector: FlowCollector<Boolean>) {
        upstream.collect(StartWithNewChatCollector(collector))
    }
}
