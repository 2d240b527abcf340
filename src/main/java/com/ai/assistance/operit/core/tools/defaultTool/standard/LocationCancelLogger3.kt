/*
 * Cancellation handler that records the received throwable as a SystemOperationTools error log
 * entry.
 */
package com.ai.assistance.operit.core.tools.defaultTool.standard

import com.ai.assistance.operit.util.AppLogger

internal object LocationCancelLogger3 : (Throwable) -> Unit {
    override fun invoke(it: Throwable) {
        AppLogger.e("SystemOperationTools", "位置请求取消", it)
    }
}
