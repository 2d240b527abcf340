/*
 * Converts each Preferences snapshot into the start-with-new-chat flag and forwards it downstream.
 */
package com.ai.assistance.operit.data.preferences

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.FlowCollector

// 定义自定义的 FlowCollector 来转换偏好设置
class StartWithNewChatCollector(private val downstream: FlowCollector<Boolean>) : FlowCollector<Preferences> {
    override suspend fun emit(value: Preferences) {
        // An unset key yields false, so the flow emits a value even before any save.
        val startWithNewChat = value[DisplayPreferencesManager.KEY_START_WITH_NEW_CHAT] ?: false // 默认不开启新对话
        downstream.emit(startWithNewChat)
    }
}
