/*
 * Serializable record of one workspace backup: a timestamp, relative paths mapped to backup
 * identifiers, and optional per-file stats.
 */
package com.ai.assistance.operit.ui.features.chat.webview.workspace

import kotlinx.serialization.Serializable

/**
 * Because fileStats defaults to empty, encoded manifests that omit it still decode.
 */
@Serializable
data class BackupManifest(
    val timestamp: Long,
    val files: Map<String, String>, // 相对路径 -> 备份标识符
    val fileStats: Map<String, FileStat> = emptyMap() // 相对路径 -> 文件统计信息
)
