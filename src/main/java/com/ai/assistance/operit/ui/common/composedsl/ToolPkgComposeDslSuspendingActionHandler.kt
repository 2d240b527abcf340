/*
 * Provides a suspending action handler that ignores its arguments and returns.
 */
package com.ai.assistance.operit.ui.common.composedsl

internal suspend fun localComposeDslSuspendingActionHandler(
    actionName: String,
    payload: Any?,
) {
    // No-op fallback.
}
