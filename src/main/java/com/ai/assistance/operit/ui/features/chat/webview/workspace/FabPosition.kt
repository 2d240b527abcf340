/*
 * Serializable x and y coordinates for a floating button, both defaulting to zero.
 */
package com.ai.assistance.operit.ui.features.chat.webview.workspace

import kotlinx.serialization.Serializable

@Serializable
/** 悬浮按钮位置 */
data class FabPosition(
        val x: Float = 0f,
        val y: Float = 0f
)
