/*
 * Wraps flushTextInputSyncsAndRerender as a no-argument () -> Unit, capturing the scope, the
 * pending text-sync map, the render Mutex, the JsEngine and the screen's MutableState holders once
 * at construction.
 */
package com.ai.assistance.operit.ui.common.composedsl

import androidx.compose.runtime.MutableState
import com.ai.assistance.operit.core.tools.javascript.JsEngine
import com.ai.assistance.operit.core.tools.packTool.ToolPkgComposeDslRenderResult
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.sync.Mutex

/**
 * Every invocation passes the same references. When it is built from the same objects as
 * DispatchTextInputActionReference and DispatchActionReference, the map and pendingTreeRerenderJob
 * it forwards are the ones those wrappers use.
 */
class FlushTextInputSyncsAndRerenderReference(
    private val scope: CoroutineScope,
    private val pendingTextInputSyncs: LinkedHashMap<Long, CompletableDeferred<Unit>>,
    private val pendingTreeRerenderJob: MutableState<Job?>,
    private val renderMutex: Mutex,
    private val jsEngine: JsEngine,
    private val containerPackageName: String,
    private val uiModuleId: String,
    private val routeInstanceId: String,
    private val executionContextKey: String,
    private val currentLanguage: String,
    private val scriptScreenPath: MutableState<String?>,
    private val renderResult: MutableState<ToolPkgComposeDslRenderResult?>,
    private val errorMessage: MutableState<String?>,
    private val fallbackTitle: String,
    private val script: MutableState<String?>,
    private val isLoading: MutableState<Boolean>,
    private val isDispatching: MutableState<Boolean>,
) : () -> Unit by {
    /**
     * Nothing is passed in per call, so the call sees the contents of pendingTextInputSyncs and
     * the MutableState values at the moment of invocation, not their values when this object was
     * made.
     */
    flushTextInputSyncsAndRerender(
        scope = scope,
        pendingTextInputSyncs = pendingTextInputSyncs,
        pendingTreeRerenderJob = pendingTreeRerenderJob,
        renderMutex = renderMutex,
        jsEngine = jsEngine,
        containerPackageName = containerPackageName,
        uiModuleId = uiModuleId,
        routeInstanceId = routeInstanceId,
        executionContextKey = executionContextKey,
        currentLanguage = currentLanguage,
        scriptScreenPath = scriptScreenPath,
        renderResult = renderResult,
        errorMessage = errorMessage,
        fallbackTitle = fallbackTitle,
        script = script,
        isLoading = isLoading,
        isDispatching = isDispatching,
    )
}
