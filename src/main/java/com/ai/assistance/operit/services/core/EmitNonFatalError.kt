package com.ai.assistance.operit.services.core

/**
 * Only emits the error text; this function neither throws nor changes turn state.
 */
internal suspend fun MessageProcessingDelegate.emitNonFatalError(error: String) {
    _nonFatalErrorEvent.emit(error)
}
