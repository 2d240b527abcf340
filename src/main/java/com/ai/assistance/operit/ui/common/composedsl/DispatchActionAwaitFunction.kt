/*
 * Wraps a suspending dispatch call as an object, so a caller that holds only a suspend (String,
 * Any?) -> Unit can trigger it with just an action id and a payload. The constructor fixes every
 * other argument, and each invoke forwards those fixed arguments unchanged to dispatchActionAwait,
 * together with the two call-time values. The MutableState holders, the ticket set and the
 * pending-sync map are held by reference. Anything dispatchActionAwait writes into them is
 * therefore seen by every other holder of the same objects, including other instances built from
 * them.
 */
package com.ai.assistance.operit.ui.common.composedsl

import androidx.compose.runtime.MutableState
import com.ai.assistance.operit.core.tools.javascript.JsEngine
import com.ai.assistance.operit.core.tools.packTool.ToolPkgComposeDslRenderResult
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job

// Suspending reference to dispatchActionAwait bound to the screen's captured state.
internal class DispatchActionAwaitFunction(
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
) : suspend (String, Any?) -> Unit {
    /**
     * The caller stays suspended for as long as dispatchActionAwait runs and resumes only when it
     * returns. Nothing here catches exceptions, so a failure inside it reaches the caller.
     */
    override suspend fun invoke(actionId: String, payload: Any?) {
        // The arguments are named, so reordering the parameters here or in dispatchActionAwait
        // cannot silently swap the many same-typed String and MutableState values.
        dispatchActionAwait(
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
