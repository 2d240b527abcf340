package com.ai.assistance.operit.ui.main

/**
 * 网络状态数据类 包含网络连接状态和类型信息
 */
internal data class NetworkStateSnapshot(
        val isAvailable: Boolean,
        val type: String // 网络类型
)
