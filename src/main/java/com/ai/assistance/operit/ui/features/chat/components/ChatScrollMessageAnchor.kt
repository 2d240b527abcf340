/*
 * Holds a message's absolute top offset and height, both in pixels.
 */
package com.ai.assistance.operit.ui.features.chat.components

data class ChatScrollMessageAnchor(
    val absoluteTopPx: Float,
    val heightPx: Int,
)
