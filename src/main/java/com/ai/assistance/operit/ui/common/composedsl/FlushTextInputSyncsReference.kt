/*
 * Packages screen state, a render mutex and the JavaScript engine into a plain no-argument
 * callback. Calling it forwards every captured value, in constructor order, to
 * flushTextInputSyncsAndRerender. Unlike the dispatch callback, it takes no call arguments and
 * does not suspend, so it can be called from code that is not running in a coroutine.
 */
package com.ai.assistance.operit.ui.common.composedsl

import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.sync.Mutex

/**
 * Holds no dispatch ticket, ticket set or dispatch counter; isDispatching is the only dispatch
 * flag it passes on.
 */
internal class FlushTextInputSyncsReference(
    private val scope: CoroutineScope,
    private val pendingTextInputSyncs: LinkedHashMap<Long, CompletableDeferred<Unit>>,
    private val pendingTreeRerenderJob: androidx.compose.runtime.MutableState<Job?>,
    private val renderMutex: Mutex,
    private val jsEngine: com.ai.assistance.operit.core.tools.javascript.JsEngine,
    private val containerPackageName: String,
    private val uiModuleId: String,
    private val routeInstanceId: String,
    private val executionContextKey: String,
    private val currentLanguage: String,
    private val scriptScreenPath: androidx.compose.runtime.MutableState<String?>,
    private val renderResult: androidx.compose.runtime.MutableState<com.ai.assistance.operit.core.tools.packTool.ToolPkgComposeDslRenderResult?>,
    private val errorMessage: androidx.compose.runtime.MutableState<String?>,
    private val fallbackTitle: String,
    private val script: androidx.compose.runtime.MutableState<String?>,
    private val isLoading: androidx.compose.runtime.MutableState<Boolean>,
    private val isDispatching: androidx.compose.runtime.MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        // Several String parameters sit side by side, so this positional order must match the
        // callee's exactly, or values are swapped without a compile error.
        flushTextInputSyncsAndRerender(
            scope,
            pendingTextInputSyncs,
            pendingTreeRerenderJob,
            renderMutex,
            jsEngine,
            containerPackageName,
            uiModuleId,
            routeInstanceId,
            executionContextKey,
            currentLanguage,
            scriptScreenPath,
            renderResult,
            errorMessage,
            fallbackTitle,
            script,
            isLoading,
            isDispatching
        )
    }
}
