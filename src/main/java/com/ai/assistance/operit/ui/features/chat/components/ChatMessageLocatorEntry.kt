/*
 * Bundles a message locator preview with an index into one value.
 */
package com.ai.assistance.operit.ui.features.chat.components

import com.ai.assistance.operit.data.model.ChatMessageLocatorPreview

internal data class ChatMessageLocatorEntry(
    val index: Int,
    val preview: ChatMessageLocatorPreview
)
