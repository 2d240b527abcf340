/*
 * Logs the throwable it receives as an error under the SystemOperationTools tag when invoked.
 */
package com.ai.assistance.operit.core.tools.defaultTool.standard

import com.ai.assistance.operit.util.AppLogger

internal object LocationCancelLogger2 : (Throwable) -> Unit {
    override fun invoke(it: Throwable) {
        AppLogger.e("SystemOperationTools", "位置请求取消", it)
    }
}
