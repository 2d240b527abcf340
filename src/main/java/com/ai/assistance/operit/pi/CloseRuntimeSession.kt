/*
 * Closes the client's session, swallowing any exception so callers never see it.
 */
package com.ai.assistance.operit.pi

internal suspend fun closeRuntimeSession(runtime: PiChatEngine.SessionRuntime) {
    runCatching { runtime.client.closeSession() }
}
