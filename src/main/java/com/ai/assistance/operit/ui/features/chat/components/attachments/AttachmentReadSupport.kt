package com.ai.assistance.operit.ui.features.chat.components.attachments

import android.content.Context
import android.net.Uri
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** The first [maxBytes] bytes (at most) of the content at [uri]; empty when it can't be opened. */
suspend fun Context.readBytesLimited(uri: Uri, maxBytes: Int): ByteArray = withContext(Dispatchers.IO) {
    contentResolver.openInputStream(uri)?.use { it.readNBytes(maxBytes) } ?: ByteArray(0)
}
