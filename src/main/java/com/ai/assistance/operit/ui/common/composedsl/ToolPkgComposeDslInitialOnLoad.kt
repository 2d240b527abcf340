/*
 * Fires the root node's on-load action once after a render, so the script can react when its
 * screen appears. It shares the dispatch state with the other entry points and hands the action to
 * dispatchAction with no payload.
 */
package com.ai.assistance.operit.ui.common.composedsl

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.withFrameNanos
import com.ai.assistance.operit.core.tools.javascript.JsEngine
import com.ai.assistance.operit.core.tools.packTool.ToolPkgComposeDslNode
import com.ai.assistance.operit.core.tools.packTool.ToolPkgComposeDslRenderResult
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job

internal suspend fun toolPkgComposeDslInitialOnLoad(
    rootNode: ToolPkgComposeDslNode?,
    rootOnLoadActionId: String?,
    hasDispatchedInitialOnLoad: MutableState<Boolean>,
    scope: CoroutineScope,
    routeInstanceId: String,
    containerPackageName: String,
    uiModuleId: String,
    jsEngine: JsEngine,
    settledDispatchTickets: MutableSet<Long>,
    pendingTextInputSyncs: LinkedHashMap<Long, CompletableDeferred<Unit>>,
    pendingTreeRerenderJob: MutableState<Job?>,
    nextDispatchTicket: MutableState<Long>,
    dispatchingCount: MutableState<Int>,
    isDispatching: MutableState<Boolean>,
    executionContextKey: String,
    currentLanguage: String,
    scriptScreenPath: MutableState<String?>,
    renderResult: MutableState<ToolPkgComposeDslRenderResult?>,
    errorMessage: MutableState<String?>,
    fallbackTitle: String,
    script: MutableState<String?>,
    isLoading: MutableState<Boolean>
) {
    // Skips when no tree has rendered, when the root declares no on-load action, or when the flag
    // shows the action was already sent. An id that is null, empty or whitespace only counts as no
    // action, so an id of " " dispatches nothing.
    if (rootNode != null &&
        !rootOnLoadActionId.isNullOrBlank() &&
        !hasDispatchedInitialOnLoad.value
    ) {
        // Wait one frame, then re-check so the on-load action is dispatched only once
        withFrameNanos { }
        if (!hasDispatchedInitialOnLoad.value) {
            // The flag is set before the dispatch call, so a second caller arriving while
            // dispatchAction runs finds it true and returns. toolPkgComposeDslInitialRender clears
            // it again, which lets the next render fire the action anew.
            hasDispatchedInitialOnLoad.value = true
            // A load event passes null as its payload, unlike the inline callback, which forwards
            // the element's event data.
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
                actionId = rootOnLoadActionId,
                payload = null
            )
        }
    }
}
