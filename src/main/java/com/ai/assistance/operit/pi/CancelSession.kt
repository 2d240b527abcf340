package com.ai.assistance.operit.pi

/**
 * Any exception from abort is discarded, so cancelling never throws.
 */
private suspend fun cancelSession(runtime: PiChatEngine.SessionRuntime) {
    runCatching { runtime.client.abort() }
}
