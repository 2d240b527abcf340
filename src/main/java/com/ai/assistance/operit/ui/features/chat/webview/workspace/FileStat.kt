/*
 * Serializable size and last-modified values for a file; both must be supplied, having no
 * defaults.
 */
package com.ai.assistance.operit.ui.features.chat.webview.workspace

import kotlinx.serialization.Serializable

@Serializable
/** 文件状态信息 */
data class FileStat(val size: Long, val lastModified: Long)
