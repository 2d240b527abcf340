/*
 * Places the stored text on the system clipboard as a plain-text clip, replacing whatever primary
 * clip was there. The clip label is a fixed string, not the text itself, and the clipboard service
 * comes from the shared tools' context.
 */
package com.ai.assistance.operit.core.tools.defaultTool.debugger

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context

internal class SetInputTextCopyToClipboard(private val tools: DebuggerUITools, private val text: String) {
    suspend operator fun invoke() {
        val cm = tools.context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        val clip = ClipData.newPlainText("operit_input", text)
        cm.setPrimaryClip(clip)
    }
}
