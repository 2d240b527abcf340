/*
 * Wraps handleDispatchTicket as a no-argument callback bound to one ticket number, so the code
 * that finishes a dispatch only has to invoke it.
 */
package com.ai.assistance.operit.ui.common.composedsl

import androidx.compose.runtime.MutableState
import com.ai.assistance.operit.core.tools.packTool.ToolPkgComposeDslRenderResult
import kotlinx.coroutines.Job

/**
 * Each instance fixes ticket and onComplete at construction, and invoking it forwards them
 * together with the shared settled-ticket set, counters and MutableState holders. Unlike the
 * action wrappers, it passes no JsEngine, script, language or loading state to
 * handleDispatchTicket.
 */
class DispatchTicketCallback(
    private val settledDispatchTickets: MutableSet<Long>,
    private val ticket: Long,
    private val onComplete: () -> Unit,
    private val pendingTreeRerenderJob: MutableState<Job?>,
    private val nextDispatchTicket: MutableState<Long>,
    private val dispatchingCount: MutableState<Int>,
    private val isDispatching: MutableState<Boolean>,
    private val routeInstanceId: String,
    private val containerPackageName: String,
    private val uiModuleId: String,
    private val executionContextKey: String,
    private val scriptScreenPath: MutableState<String?>,
    private val renderResult: MutableState<ToolPkgComposeDslRenderResult?>,
    private val errorMessage: MutableState<String?>,
) : () -> Unit by { handleDispatchTicket(
    settledDispatchTickets = settledDispatchTickets,
    ticket = ticket,
    onComplete = onComplete,
    pendingTreeRerenderJob = pendingTreeRerenderJob,
    nextDispatchTicket = nextDispatchTicket,
    dispatchingCount = dispatchingCount,
    isDispatching = isDispatching,
    routeInstanceId = routeInstanceId,
    containerPackageName = containerPackageName,
    uiModuleId = uiModuleId,
    executionContextKey = executionContextKey,
    scriptScreenPath = scriptScreenPath,
    renderResult = renderResult,
    errorMessage = errorMessage,
)
}
