/*
 * Packages a fixed set of screen state and collaborators into a suspending callback that takes an
 * action id and a payload. Each call passes the captured values, in constructor order, to
 * dispatchActionAwait together with the two call arguments. The MutableState holders, the ticket
 * set and the pending-sync map are held by reference, so whatever dispatchActionAwait writes to
 * them is seen by the code that built this object.
 */
package com.ai.assistance.operit.ui.common.composedsl

import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job

/**
 * Implementing the suspend function type lets an instance be handed anywhere a suspend (String,
 * Any?) -> Unit is expected, and calling it suspends until the forwarded call returns.
 */
internal class DispatchActionAwaitReference(
    private val scope: CoroutineScope,
    private val routeInstanceId: String,
    private val containerPackageName: String,
    private val uiModuleId: String,
    private val jsEngine: com.ai.assistance.operit.core.tools.javascript.JsEngine,
    private val settledDispatchTickets: MutableSet<Long>,
    private val pendingTextInputSyncs: LinkedHashMap<Long, CompletableDeferred<Unit>>,
    private val pendingTreeRerenderJob: androidx.compose.runtime.MutableState<Job?>,
    private val nextDispatchTicket: androidx.compose.runtime.MutableState<Long>,
    private val dispatchingCount: androidx.compose.runtime.MutableState<Int>,
    private val isDispatching: androidx.compose.runtime.MutableState<Boolean>,
    private val executionContextKey: String,
    private val currentLanguage: String,
    private val scriptScreenPath: androidx.compose.runtime.MutableState<String?>,
    private val renderResult: androidx.compose.runtime.MutableState<com.ai.assistance.operit.core.tools.packTool.ToolPkgComposeDslRenderResult?>,
    private val errorMessage: androidx.compose.runtime.MutableState<String?>,
    private val fallbackTitle: String,
    private val script: androidx.compose.runtime.MutableState<String?>,
    private val isLoading: androidx.compose.runtime.MutableState<Boolean>
) : suspend (String, Any?) -> Unit {
    override suspend fun invoke(actionId: String, payload: Any?) {
        // Arguments are positional and six of them are String, so reordering them here or in the
        // constructor still compiles but silently passes the wrong value.
        dispatchActionAwait(
            scope,
            routeInstanceId,
            containerPackageName,
            uiModuleId,
            jsEngine,
            settledDispatchTickets,
            pendingTextInputSyncs,
            pendingTreeRerenderJob,
            nextDispatchTicket,
            dispatchingCount,
            isDispatching,
            executionContextKey,
            currentLanguage,
            scriptScreenPath,
            renderResult,
            errorMessage,
            fallbackTitle,
            script,
            isLoading,
            actionId,
            payload
        )
    }
}
