/*
 * Cancellation callback that logs the given throwable as an error under the SystemOperationTools
 * tag.
 */
package com.ai.assistance.operit.core.tools.defaultTool.standard

import com.ai.assistance.operit.util.AppLogger

internal object LocationCancelLogger1 : (Throwable) -> Unit {
    override fun invoke(it: Throwable) {
        AppLogger.e("SystemOperationTools", "位置请求取消", it)
    }
}
