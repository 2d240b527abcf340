package com.ai.assistance.operit.ui.features.chat.util

/**
 * 配置状态管理类，跟踪当前会话中的配置确认状态
 */
object ConfigurationStateHolder {
    // 标记当前会话中是否已确认使用默认配置
    var hasConfirmedDefaultInSession = false
}
