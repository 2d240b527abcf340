package com.ai.assistance.operit.ui.features.chat.webview

import fi.iki.elonen.NanoHTTPD
import java.io.File

/**
 * Serves the files of the chat's workspace over HTTP on 127.0.0.1 at [port], for the workspace
 * preview; a folder serves its index.html.
 */
class LocalWebServer(port: Int) : NanoHTTPD("127.0.0.1", port) {
    @Volatile private var workspace: File? = null

    fun isRunning(): Boolean = isAlive

    fun updateChatWorkspace(workspacePath: String, workspaceEnv: String) {
        workspace = File(workspacePath)
    }

    override fun serve(session: IHTTPSession): Response {
        val file = workspace?.let { File(it, session.uri) }?.let { if (it.isDirectory) File(it, "index.html") else it }
        if (file == null || !file.isFile) return newFixedLengthResponse(Response.Status.NOT_FOUND, MIME_PLAINTEXT, "Not found")
        return newFixedLengthResponse(Response.Status.OK, getMimeTypeForFile(file.name), file.inputStream(), file.length())
    }
}
