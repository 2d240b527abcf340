/*
 * Turns the render routine into a suspend (CoroutineScope) -> Unit value, which is the shape a
 * coroutine builder such as launch accepts as its block. The constructor takes the render mutex,
 * the package manager and the screen's state holders. Each invoke forwards all of them to render.
 * Every instance built from the same Mutex and MutableState objects shares those objects by
 * reference rather than holding copies.
 */
package com.ai.assistance.operit.ui.common.composedsl

import androidx.compose.runtime.MutableState
import com.ai.assistance.operit.core.tools.javascript.JsEngine
import com.ai.assistance.operit.core.tools.packTool.PackageManager
import com.ai.assistance.operit.core.tools.packTool.ToolPkgComposeDslRenderResult
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.sync.Mutex

// Coroutine body that runs a single render pass; the receiving scope is not used.
internal class RenderSuspendFunction(
    private val renderMutex: Mutex,
    private val pendingTextInputSyncs: LinkedHashMap<Long, CompletableDeferred<Unit>>,
    private val containerPackageName: String,
    private val uiModuleId: String,
    private val pendingTreeRerenderJob: MutableState<Job?>,
    private val isLoading: MutableState<Boolean>,
    private val dispatchingCount: MutableState<Int>,
    private val isDispatching: MutableState<Boolean>,
    private val errorMessage: MutableState<String?>,
    private val script: MutableState<String?>,
    private val packageManager: PackageManager,
    private val scriptScreenPath: MutableState<String?>,
    private val renderResult: MutableState<ToolPkgComposeDslRenderResult?>,
    private val jsEngine: JsEngine,
    private val routeInstanceId: String,
    private val executionContextKey: String,
    private val currentLanguage: String,
    private val fallbackTitle: String
) : suspend (CoroutineScope) -> Unit {
    /**
     * Because the scope argument is dropped, the scope passed in has no effect on this call.
     * render runs in the caller's coroutine, and invoke returns only when render does.
     */
    override suspend fun invoke(scope: CoroutineScope) {
        // The constructor fields isLoading, dispatchingCount, isDispatching, errorMessage, script,
        // scriptScreenPath and renderResult go to parameters with a State suffix. All other fields
        // keep their names.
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
}
