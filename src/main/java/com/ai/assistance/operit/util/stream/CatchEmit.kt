package com.ai.assistance.operit.util.stream

/**
 * The cast is unchecked, so callers must pass a value that really is an R.
 */
internal suspend fun <T : Any, R : Any> StreamCollector<R>.emitCaught(
    value: T
) {
    emit(value as R)
}
