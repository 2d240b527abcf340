/*
 * Reads the whole file as text using Kotlin's default UTF-8 charset.
 */
package com.ai.assistance.operit.ui.features.chat.components.attachments

import java.io.File

suspend fun readAttachmentText(file: File): String {
    return file.readText()
}
