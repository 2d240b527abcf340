/*
 * Asks the client to abort, discarding any exception the abort throws.
 */
package com.ai.assistance.operit.pi

internal suspend fun abortSessionOnFailure(runtime: PiChatEngine.SessionRuntime) {
    runCatching { runtime.client.abort() }
}
