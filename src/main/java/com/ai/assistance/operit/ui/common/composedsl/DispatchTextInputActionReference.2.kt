package com.ai.assistance.operit.ui.common.composedsl

import java.util.concurrent.atomic.AtomicLong
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.sync.Mutex

/**
 * Function object for (inputNodeId, text) callbacks. It stores references to the shared map, set
 * and state holders, not copies. Any change dispatchTextInputAction makes to them is therefore
 * seen by every other holder of the same instances.
 */
internal class DispatchTextInputActionReference(
    private val nextTextInputSyncTicket: AtomicLong,
    private val pendingTextInputSyncs: LinkedHashMap<Long, CompletableDeferred<Unit>>,
    private val scope: CoroutineScope,
    private val pendingTreeRerenderJob: androidx.compose.runtime.MutableState<Job?>,
    private val renderMutex: Mutex,
    private val jsEngine: com.ai.assistance.operit.core.tools.javascript.JsEngine,
    private val containerPackageName: String,
    private val uiModuleId: String,
    private val routeInstanceId: String,
    private val executionContextKey: String?,
    private val currentLanguage: String,
    private val scriptScreenPath: androidx.compose.runtime.MutableState<String?>,
    private val renderResult: androidx.compose.runtime.MutableState<com.ai.assistance.operit.core.tools.packTool.ToolPkgComposeDslRenderResult?>,
    private val errorMessage: androidx.compose.runtime.MutableState<String?>,
    private val fallbackTitle: String,
    private val script: androidx.compose.runtime.MutableState<String>,
    private val isLoading: androidx.compose.runtime.MutableState<Boolean>,
    private val isDispatching: androidx.compose.runtime.MutableState<Boolean>,
    private val settledDispatchTickets: MutableSet<Long>,
    private val nextDispatchTicket: androidx.compose.runtime.MutableState<Long>,
    private val dispatchingCount: androidx.compose.runtime.MutableState<Int>
) : (String, String) -> Unit {
    override fun invoke(inputNodeId: String, text: String) {
        // Arguments are passed by position, and many share a type: several non-null Strings and
        // two Boolean states. A swapped pair would still compile, so keep this order matched to
        // dispatchTextInputAction's parameters, with inputNodeId and text last.
        dispatchTextInputAction(
            nextTextInputSyncTicket,
            pendingTextInputSyncs,
            scope,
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
            isDispatching,
            settledDispatchTickets,
            nextDispatchTicket,
            dispatchingCount,
            inputNodeId,
            text
        )
    }
}
