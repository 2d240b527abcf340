package com.ai.assistance.operit.data.model

/** A file attached to the message being written. */
data class AttachmentInfo(val filePath: String, val fileName: String, val mimeType: String)
