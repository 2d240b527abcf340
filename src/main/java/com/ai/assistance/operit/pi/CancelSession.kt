/*
 * Aborts the session client on cancel and ignores any failure from it.
 */
package com.ai.assistance.operit.pi

internal suspend fun cancelSession(runtime: PiChatEngine.SessionRuntime) {
    runCatching { runtime.client.abort() }
}
