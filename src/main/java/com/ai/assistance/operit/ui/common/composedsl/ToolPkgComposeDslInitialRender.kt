/*
 * Starts the first render of a compose DSL screen by clearing the on-load flag and then handing
 * all screen state to render. Because the flag is reset before render runs,
 * toolPkgComposeDslInitialOnLoad may dispatch the root on-load action again for the newly rendered
 * tree.
 */
package com.ai.assistance.operit.ui.common.composedsl

import androidx.compose.runtime.MutableState
import com.ai.assistance.operit.core.tools.javascript.JsEngine
import com.ai.assistance.operit.core.tools.packTool.PackageManager
import com.ai.assistance.operit.core.tools.packTool.ToolPkgComposeDslRenderResult
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.Job
import kotlinx.coroutines.sync.Mutex

internal suspend fun toolPkgComposeDslInitialRender(
    hasDispatchedInitialOnLoad: MutableState<Boolean>,
    renderMutex: Mutex,
    pendingTextInputSyncs: LinkedHashMap<Long, CompletableDeferred<Unit>>,
    containerPackageName: String,
    uiModuleId: String,
    pendingTreeRerenderJob: MutableState<Job?>,
    isLoading: MutableState<Boolean>,
    dispatchingCount: MutableState<Int>,
    isDispatching: MutableState<Boolean>,
    errorMessage: MutableState<String?>,
    script: MutableState<String?>,
    packageManager: PackageManager,
    scriptScreenPath: MutableState<String?>,
    renderResult: MutableState<ToolPkgComposeDslRenderResult?>,
    jsEngine: JsEngine,
    routeInstanceId: String,
    executionContextKey: String,
    currentLanguage: String,
    fallbackTitle: String
) {
    // The reset comes before render, so the flag is already false when the new tree appears.
    // Calling this function again therefore lets the on-load action fire again after each call,
    // not just once per screen.
    hasDispatchedInitialOnLoad.value = false
    // Only the flag is touched here; the loading, error, script and result states are left for
    // render to update.
    render(
        renderMutex = renderMutex,
        pendingTextInputSyncs = pendingTextInputSyncs,
        containerPackageName = containerPackageName,
        uiModuleId = uiModuleId,
        pendingTreeRerenderJob = pendingTreeRerenderJob,
        isLoadingState = isLoading,
        dispatchingCountState = dispatchingCount,
        isDispatchingState = isDispatching,
        errorMessageState = errorMessage,
        scriptState = script,
        packageManager = packageManager,
        scriptScreenPathState = scriptScreenPath,
        renderResultState = renderResult,
        jsEngine = jsEngine,
        routeInstanceId = routeInstanceId,
        executionContextKey = executionContextKey,
        currentLanguage = currentLanguage,
        fallbackTitle = fallbackTitle
    )
}
