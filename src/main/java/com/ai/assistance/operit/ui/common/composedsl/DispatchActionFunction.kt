/*
 * Wraps the non-suspending dispatch entry point as a plain (String, Any?) -> Unit, so code that
 * cannot suspend can still trigger an action with just an id and a payload. The constructor
 * captures the same screen state as the awaiting variant. Each invoke adds the action id and
 * payload and forwards everything to dispatchAction. The state holders, the ticket set and the
 * pending-sync map are shared by reference, so both variants, when built from the same objects,
 * read and update one set of counters and flags.
 */
package com.ai.assistance.operit.ui.common.composedsl

import androidx.compose.runtime.MutableState
import com.ai.assistance.operit.core.tools.javascript.JsEngine
import com.ai.assistance.operit.core.tools.packTool.ToolPkgComposeDslRenderResult
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job

// Fire-and-forget reference to dispatchAction bound to the screen's captured state.
internal class DispatchActionFunction(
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
    private val isLoading: MutableState<Boolean>
) : (String, Any?) -> Unit {
    /**
     * invoke does not suspend, so it returns as soon as dispatchAction returns. The caller gets no
     * result and no signal of any later completion. Exceptions thrown during the call itself
     * propagate unchanged.
     */
    override fun invoke(actionId: String, payload: Any?) {
        // This argument list matches the awaiting variant's call exactly. A parameter added to or
        // removed from one dispatch function needs the same change in both wrappers to keep them
        // acting on identical state.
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
            payload = payload
        )
    }
}
