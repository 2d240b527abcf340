/*
 * Wraps dispatchTextInputAction as a (String, String) -> Unit that takes a component id and the
 * new text, with the twenty-one other arguments fixed when the object is built. Those arguments
 * are passed by reference on every call: the AtomicLong sync counter, the pending text-sync map,
 * the render Mutex and the dispatch-ticket state. Several wrappers built over the same objects
 * therefore draw on one counter and one map.
 */
package com.ai.assistance.operit.ui.common.composedsl

import androidx.compose.runtime.MutableState
import com.ai.assistance.operit.core.tools.javascript.JsEngine
import com.ai.assistance.operit.core.tools.packTool.ToolPkgComposeDslRenderResult
import java.util.concurrent.atomic.AtomicLong
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.sync.Mutex

/**
 * The first lambda parameter maps to componentId and the second to text, so swapping them at a
 * call site still compiles but sends the text as the id. The fields are private vals read once
 * when the delegate is built, so a changed language or fallback title needs a new instance.
 */
class DispatchTextInputActionReference(
    private val nextTextInputSyncTicket: AtomicLong,
    private val pendingTextInputSyncs: LinkedHashMap<Long, CompletableDeferred<Unit>>,
    private val scope: CoroutineScope,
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
    private val settledDispatchTickets: MutableSet<Long>,
    private val nextDispatchTicket: MutableState<Long>,
    private val dispatchingCount: MutableState<Int>,
) : (String, String) -> Unit by { componentId, text ->
    dispatchTextInputAction(
        nextTextInputSyncTicket = nextTextInputSyncTicket,
        pendingTextInputSyncs = pendingTextInputSyncs,
        scope = scope,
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
        settledDispatchTickets = settledDispatchTickets,
        nextDispatchTicket = nextDispatchTicket,
        dispatchingCount = dispatchingCount,
        componentId = componentId,
        text = text,
    )
}
