/*
 * Wraps dispatchAction as a (String, Any?) -> Unit, so callers can fire an action by id with an
 * optional payload without holding the nineteen other arguments. The delegate lambda is built once
 * in the constructor and captures every parameter. Each call hands those same references to
 * dispatchAction, so the MutableState holders, the settled-ticket set and the pending text-sync
 * map it works with are the objects the creator passed in, not copies.
 */
package com.ai.assistance.operit.ui.common.composedsl

import androidx.compose.runtime.MutableState
import com.ai.assistance.operit.core.tools.javascript.JsEngine
import com.ai.assistance.operit.core.tools.packTool.ToolPkgComposeDslRenderResult
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job

/**
 * The first invocation argument goes through as actionId and the second as payload, which may be
 * null; nothing here checks either, and invoking returns as soon as dispatchAction returns.
 */
class DispatchActionReference(
    private val scope: CoroutineScope,
    private val routeInstanceId: String,
    private val containerPackageName: String,
    private val uiModuleId: String,
    private val jsEngine: JsEngine,
    private val settledDispatchTickets: MutableSet<Long>,
    private val pendingTextInputSyncs: LinkedHashMap<Long, CompletableDeferred<Unit>>,
    private val pendingTreeRerenderJob: MutableState<Job?>,
    private val nextDispatchTicket: MutableState<Long>,
    private val dispatchingCount: MutableState<Int>,
    private val isDispatching: MutableState<Boolean>,
    private val executionContextKey: String,
    private val currentLanguage: String,
    private val scriptScreenPath: MutableState<String?>,
    private val renderResult: MutableState<ToolPkgComposeDslRenderResult?>,
    private val errorMessage: MutableState<String?>,
    private val fallbackTitle: String,
    private val script: MutableState<String?>,
    private val isLoading: MutableState<Boolean>,
) : (String, Any?) -> Unit by { actionId, payload ->
    dispatchAction(
        scope = scope,
        routeInstanceId = routeInstanceId,
        containerPackageName = containerPackageName,
        uiModuleId = uiModuleId,
        jsEngine = jsEngine,
        settledDispatchTickets = settledDispatchTickets,
        pendingTextInputSyncs = pendingTextInputSyncs,
        pendingTreeRerenderJob = pendingTreeRerenderJob,
        nextDispatchTicket = nextDispatchTicket,
        dispatchingCount = dispatchingCount,
        isDispatching = isDispatching,
        executionContextKey = executionContextKey,
        currentLanguage = currentLanguage,
        scriptScreenPath = scriptScreenPath,
        renderResult = renderResult,
        errorMessage = errorMessage,
        fallbackTitle = fallbackTitle,
        script = script,
        isLoading = isLoading,
        actionId = actionId,
        payload = payload,
    )
}
