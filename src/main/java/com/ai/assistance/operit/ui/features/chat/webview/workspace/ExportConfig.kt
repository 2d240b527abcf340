/*
 * Serializable holder for a single export flag, which defaults to enabled when omitted.
 */
package com.ai.assistance.operit.ui.features.chat.webview.workspace

import kotlinx.serialization.Serializable

@Serializable
/** 导出配置 */
data class ExportConfig(
        /** 是否启用导出功能 */
        val enabled: Boolean = true
)
