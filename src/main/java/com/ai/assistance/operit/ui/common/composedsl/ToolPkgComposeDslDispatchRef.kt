/*
 * Builds a callback that UI elements can call with an action id and an event payload. Each call
 * forwards both to dispatchAction, together with the screen state captured when the callback was
 * built.
 */
package com.ai.assistance.operit.ui.common.composedsl

import androidx.compose.runtime.MutableState
import com.ai.assistance.operit.core.tools.javascript.JsEngine
import com.ai.assistance.operit.core.tools.packTool.ToolPkgComposeDslRenderResult
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job

/**
 * The MutableState holders and the mutable set and map are captured as references, so every call
 * sees their current contents. Plain strings such as currentLanguage and routeInstanceId are fixed
 * when the callback is created, so a changed language or route needs a new callback. The payload
 * may be null and is passed on unchanged.
 */
internal fun toolPkgComposeDslDispatchRef(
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
): (String, Any?) -> Unit = { inlineActionId, eventPayload ->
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
        actionId = inlineActionId,
        payload = eventPayload
    )
}
