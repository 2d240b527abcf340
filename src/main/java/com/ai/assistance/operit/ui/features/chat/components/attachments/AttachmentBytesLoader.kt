package com.ai.assistance.operit.ui.features.chat.components.attachments

import android.content.Context
import android.net.Uri

/**
 * The cap works out to 20 * 1024 * 1024 = 20,971,520 bytes.
 */
suspend fun loadAttachmentBytes(context: Context, uri: Uri): ByteArray {
    // Reads at most 20 MB of the attachment
    return context.readBytesLimited(uri, 20 * 1024 * 1024)
}
