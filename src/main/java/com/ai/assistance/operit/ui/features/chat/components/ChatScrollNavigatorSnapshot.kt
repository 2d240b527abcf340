/*
 * Pairs the centred message index, or null, with a scroll-in-progress flag.
 */
package com.ai.assistance.operit.ui.features.chat.components

internal data class ChatScrollNavigatorSnapshot(
    val centeredMessageIndex: Int?,
    val isScrollInProgress: Boolean
)
