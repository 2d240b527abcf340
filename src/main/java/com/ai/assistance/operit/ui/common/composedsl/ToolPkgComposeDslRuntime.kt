/*
 * Drives a tool-package UI module that lives in a JS engine, using Compose state objects that the
 * caller owns and passes into every call. render does the first render or a retry under
 * renderMutex. Actions go through dispatchActionAwait, and each text edit goes through
 * dispatchTextInputAction, which queues a CompletableDeferred in pendingTextInputSyncs. Renders
 * and actions await every queued deferred before they call into the engine, so the module has seen
 * all typed text before it handles an action or draws. Tickets count the dispatches in flight,
 * which drives isDispatching. Each successful render also records its tree in the debug snapshot
 * store under the route.
 */
package com.ai.assistance.operit.ui.common.composedsl

import androidx.compose.runtime.MutableState
import com.ai.assistance.operit.core.tools.javascript.JsEngine
import com.ai.assistance.operit.core.tools.packTool.PackageManager
import com.ai.assistance.operit.core.tools.packTool.ToolPkgComposeDslRenderResult
import com.ai.assistance.operit.plugins.toolpkg.decodeToolPkgHookResult
import com.ai.assistance.operit.util.AppLogger
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicLong
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext

private const val TAG = "ToolPkgComposeDsl"

/**
 * Calls the module's render function [renderFunction] (with the route and language) in [jsEngine]
 * off the main thread and shows its tree; a failure goes to [errorMessage].
 */
private suspend fun renderTree(
    jsEngine: JsEngine,
    renderFunction: String,
    routeInstanceId: String,
    currentLanguage: String,
    renderResult: MutableState<ToolPkgComposeDslRenderResult?>,
    errorMessage: MutableState<String?>,
    fallbackTitle: String
) {
    // Only a successful call and parse replace the shown tree. On failure the previous tree stays
    // on screen and the error text is set beside it.
    try {
        val value = withContext(Dispatchers.IO) {
            // The engine call may block, so it runs on the IO dispatcher. The suspension resumes
            // on the caller's context, so the state writes below happen there.
            jsEngine.callFunction(renderFunction, mapOf("routeInstanceId" to routeInstanceId, "language" to currentLanguage))
        }
        renderResult.value = ToolPkgComposeDslRenderResult.fromValue(value, fallbackTitle)
        // The snapshot is keyed by route instance. Storing a null result removes that route's
        // entry rather than keeping a stale one.
        ToolPkgComposeDslDebugSnapshotStore.put(routeInstanceId, renderResult.value)
        // Clearing the message after a success hides the error text and its retry button on the
        // screen.
        errorMessage.value = null
    } catch (e: CancellationException) {
        // Cancellation is rethrown so that a cancelled render or rerender job ends quietly instead
        // of showing up as an error message.
        throw e
    } catch (e: Exception) {
        AppLogger.e(TAG, "render of $renderFunction failed", e)
        errorMessage.value = e.message ?: e.toString()
    }
}

/**
 * The first render of a UI module: finds the module [uiModuleId] of [containerPackageName] through
 * [packageManager], keeps its render function in [scriptState] and its path in
 * [scriptScreenPathState], and shows the tree it returns.
 */
suspend fun render(
    renderMutex: Mutex,
    pendingTextInputSyncs: LinkedHashMap<Long, CompletableDeferred<Unit>>,
    containerPackageName: String,
    uiModuleId: String,
    pendingTreeRerenderJob: MutableState<Job?>,
    isLoadingState: MutableState<Boolean>,
    dispatchingCountState: MutableState<Int>,
    isDispatchingState: MutableState<Boolean>,
    errorMessageState: MutableState<String?>,
    scriptState: MutableState<String?>,
    packageManager: PackageManager,
    scriptScreenPathState: MutableState<String?>,
    renderResultState: MutableState<ToolPkgComposeDslRenderResult?>,
    jsEngine: JsEngine,
    routeInstanceId: String,
    executionContextKey: String,
    currentLanguage: String,
    fallbackTitle: String
) = renderMutex.withLock {
    // A queued text-input rerender could otherwise run after this render and draw an older state,
    // so it is cancelled first.
    pendingTreeRerenderJob.value?.cancel()
    // The counters restart at zero here. Dispatches that are still running settle later, and
    // handleDispatchTicket floors the count at 0 when they do.
    dispatchingCountState.value = 0
    isDispatchingState.value = false
    isLoadingState.value = true
    try {
        // The wait uses a copy of the values, so inputs that finish and remove themselves during
        // the wait do not disturb the iteration. Typed text reaches the module before it is looked
        // up and rendered.
        pendingTextInputSyncs.values.toList().awaitAll()
        val module = packageManager.getToolPkgUiModule(containerPackageName, uiModuleId)
        if (module == null) {
            errorMessageState.value = "UI module not found: $containerPackageName/$uiModuleId"
            // An early return still passes through finally, so the spinner stops even when the
            // module is missing.
            return@withLock
        }
        scriptState.value = module.renderFunctionName
        scriptScreenPathState.value = "$containerPackageName/$uiModuleId"
        renderTree(jsEngine, module.renderFunctionName, routeInstanceId, currentLanguage, renderResultState, errorMessageState, fallbackTitle)
    } finally {
        // The finally block turns loading off whether the render succeeds, fails or is cancelled.
        isLoadingState.value = false
    }
}

/** Sends [actionId] with [payload] to the module without waiting; see [dispatchActionAwait]. */
fun dispatchAction(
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
    isLoading: MutableState<Boolean>,
    actionId: String,
    payload: Any?
) {
    // This is fire-and-forget. A failure inside is caught and shown by dispatchActionAwait, and
    // the launched job is not kept anywhere.
    scope.launch {
        dispatchActionAwait(
            scope, routeInstanceId, containerPackageName, uiModuleId, jsEngine, settledDispatchTickets,
            pendingTextInputSyncs, pendingTreeRerenderJob, nextDispatchTicket, dispatchingCount, isDispatching,
            executionContextKey, currentLanguage, scriptScreenPath, renderResult, errorMessage, fallbackTitle,
            script, isLoading, actionId, payload
        )
    }
}

/**
 * Runs the module's action handler [actionId] with [payload] once the pending text inputs reached
 * the module, then renders the tree again; returns when both are done. Each dispatch holds a ticket
 * that keeps [isDispatching] on until it is settled.
 */
suspend fun dispatchActionAwait(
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
    isLoading: MutableState<Boolean>,
    actionId: String,
    payload: Any?
) {
    // Post-increment hands this dispatch the current value and advances the counter. For example,
    // with the counter at 0 this dispatch gets ticket 0 and the next one gets 1.
    val ticket = nextDispatchTicket.value++
    dispatchingCount.value++
    isDispatching.value = true
    val settle = DispatchTicketCallback(
        settledDispatchTickets, ticket, {}, pendingTreeRerenderJob, nextDispatchTicket, dispatchingCount,
        isDispatching, routeInstanceId, containerPackageName, uiModuleId, executionContextKey, scriptScreenPath,
        renderResult, errorMessage
    )
    // A failure in the action handler skips the rerender but not the settle in finally, so the
    // progress bar never stays on because of a failed action.
    try {
        // Waiting here makes an action see every text edit queued before it, for example a submit
        // button pressed right after typing.
        pendingTextInputSyncs.values.toList().awaitAll()
        withContext(Dispatchers.IO) { jsEngine.callFunction(actionId, payload) }
        // The rerender needs the render function name that render stored. Before the first render
        // that name is null and nothing is redrawn.
        script.value?.let { renderTree(jsEngine, it, routeInstanceId, currentLanguage, renderResult, errorMessage, fallbackTitle) }
    } catch (e: CancellationException) {
        throw e
    } catch (e: Exception) {
        AppLogger.e(TAG, "action $actionId of $containerPackageName/$uiModuleId failed", e)
        errorMessage.value = e.message ?: e.toString()
    } finally {
        // Settling in finally covers success, failure and cancellation alike, so every ticket
        // taken above is handed back exactly once.
        settle()
    }
}

/** Settles [ticket] once: the dispatch count drops and [onComplete] runs; a settled ticket is ignored. */
fun handleDispatchTicket(
    settledDispatchTickets: MutableSet<Long>,
    ticket: Long,
    onComplete: () -> Unit,
    pendingTreeRerenderJob: MutableState<Job?>,
    nextDispatchTicket: MutableState<Long>,
    dispatchingCount: MutableState<Int>,
    isDispatching: MutableState<Boolean>,
    routeInstanceId: String,
    containerPackageName: String,
    uiModuleId: String,
    executionContextKey: String,
    scriptScreenPath: MutableState<String?>,
    renderResult: MutableState<ToolPkgComposeDslRenderResult?>,
    errorMessage: MutableState<String?>
) {
    // Set.add returns false for a ticket that is already in the set, which makes a second settle
    // of the same ticket a no-op.
    if (!settledDispatchTickets.add(ticket)) return
    // Example: render resets the count to 0 while one dispatch is still running. When that
    // dispatch settles, 0 − 1 is coerced to 0 instead of going negative.
    dispatchingCount.value = (dispatchingCount.value - 1).coerceAtLeast(0)
    isDispatching.value = dispatchingCount.value > 0
    onComplete()
}

/**
 * Hands the text of input [componentId] to the module (its handler [componentId] gets [text]) in
 * typing order, then renders the tree again once no input is pending.
 */
fun dispatchTextInputAction(
    nextTextInputSyncTicket: AtomicLong,
    pendingTextInputSyncs: LinkedHashMap<Long, CompletableDeferred<Unit>>,
    scope: CoroutineScope,
    pendingTreeRerenderJob: MutableState<Job?>,
    renderMutex: Mutex,
    jsEngine: JsEngine,
    containerPackageName: String,
    uiModuleId: String,
    routeInstanceId: String,
    executionContextKey: String,
    currentLanguage: String,
    scriptScreenPath: MutableState<String?>,
    renderResult: MutableState<ToolPkgComposeDslRenderResult?>,
    errorMessage: MutableState<String?>,
    fallbackTitle: String,
    script: MutableState<String?>,
    isLoading: MutableState<Boolean>,
    isDispatching: MutableState<Boolean>,
    settledDispatchTickets: MutableSet<Long>,
    nextDispatchTicket: MutableState<Long>,
    dispatchingCount: MutableState<Int>,
    componentId: String,
    text: String
) {
    // incrementAndGet makes the first ticket 1. Because the map is a LinkedHashMap, its values
    // stay in typing order.
    val ticket = nextTextInputSyncTicket.incrementAndGet()
    // The snapshot is taken before this input is added, so this input waits only for the earlier
    // ones and the edits form a chain in typing order.
    val earlier = pendingTextInputSyncs.values.toList()
    val sync = CompletableDeferred<Unit>()
    // The input is registered before its coroutine starts, so an action or render that begins
    // right after this call already waits for it.
    pendingTextInputSyncs[ticket] = sync
    scope.launch {
        try {
            earlier.awaitAll()
            withContext(Dispatchers.IO) { jsEngine.callFunction(componentId, text) }
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            AppLogger.e(TAG, "text input $componentId of $containerPackageName/$uiModuleId failed", e)
            errorMessage.value = e.message ?: e.toString()
        } finally {
            // The deferred is completed even after a failure, because later inputs, actions and
            // renders are waiting on it and would otherwise hang.
            sync.complete(Unit)
            pendingTextInputSyncs.remove(ticket)
        }
        // Each finished input asks for a rerender, and the flush cancels the previous request. A
        // burst of typing therefore ends in one redraw after its last edit.
        flushTextInputSyncsAndRerender(
            scope, pendingTextInputSyncs, pendingTreeRerenderJob, renderMutex, jsEngine, containerPackageName,
            uiModuleId, routeInstanceId, executionContextKey, currentLanguage, scriptScreenPath, renderResult,
            errorMessage, fallbackTitle, script, isLoading, isDispatching
        )
    }
}

/** Replaces the pending re-render by one that waits for the pending text inputs, then renders under [renderMutex]. */
fun flushTextInputSyncsAndRerender(
    scope: CoroutineScope,
    pendingTextInputSyncs: LinkedHashMap<Long, CompletableDeferred<Unit>>,
    pendingTreeRerenderJob: MutableState<Job?>,
    renderMutex: Mutex,
    jsEngine: JsEngine,
    containerPackageName: String,
    uiModuleId: String,
    routeInstanceId: String,
    executionContextKey: String,
    currentLanguage: String,
    scriptScreenPath: MutableState<String?>,
    renderResult: MutableState<ToolPkgComposeDslRenderResult?>,
    errorMessage: MutableState<String?>,
    fallbackTitle: String,
    script: MutableState<String?>,
    isLoading: MutableState<Boolean>,
    isDispatching: MutableState<Boolean>
) {
    // Only the newest rerender request is kept. An older one that is still waiting for inputs is
    // cancelled here.
    pendingTreeRerenderJob.value?.cancel()
    pendingTreeRerenderJob.value = scope.launch {
        pendingTextInputSyncs.values.toList().awaitAll()
        // Before the first render has stored a render function, there is nothing to redraw and the
        // job simply ends.
        val renderFunction = script.value ?: return@launch
        // The mutex keeps this rerender from interleaving with render, which holds the same lock.
        renderMutex.withLock {
            renderTree(jsEngine, renderFunction, routeInstanceId, currentLanguage, renderResult, errorMessage, fallbackTitle)
        }
    }
}

/** Shows a tree the module pushed as JSON text [text] (a node, or `{ title, root }`). */
fun handleComposeDslText(
    routeInstanceId: String,
    scriptScreenPath: MutableState<String?>,
    renderResult: MutableState<ToolPkgComposeDslRenderResult?>,
    containerPackageName: String,
    uiModuleId: String,
    executionContextKey: String,
    currentLanguage: String,
    errorMessage: MutableState<String?>,
    script: MutableState<String?>,
    isLoading: MutableState<Boolean>,
    isDispatching: MutableState<Boolean>,
    text: String
) {
    // A decode or parse failure leaves the previous tree in place and only sets the message.
    try {
        renderResult.value =
            ToolPkgComposeDslRenderResult.fromValue(decodeToolPkgHookResult(text), renderResult.value?.title ?: uiModuleId)
        errorMessage.value = null
    } catch (e: Exception) {
        errorMessage.value = e.message ?: e.toString()
    }
    // Both flags are cleared whether the pushed text parsed or not. dispatchingCount itself is
    // left unchanged here.
    isLoading.value = false
    isDispatching.value = false
}

/** Where a modifier action was declared: the node's type, key and path in the tree. */
data class ComposeDslDebugNodeInfo(val nodeType: String, val nodeKey: String?, val path: String)

/** Runs the modifier action [actionId] through [onActionAwait]; a failure is logged, not thrown. */
suspend fun dispatchComposeDslModifierActionAwait(
    modifierType: String,
    actionId: String,
    payload: Any?,
    onActionAwait: (suspend (String, Any?) -> Unit)?,
    nodeInfo: ComposeDslDebugNodeInfo
) {
    /**
     * When no awaiting handler is given, the local suspending handler runs instead.
     */
    try {
        (onActionAwait ?: ::localComposeDslSuspendingActionHandler)(actionId, payload)
    } catch (e: CancellationException) {
        // Cancellation still propagates. Any other exception is logged with the node type and path
        // from nodeInfo.
        throw e
    } catch (e: Exception) {
        AppLogger.e(TAG, "$modifierType action $actionId on ${nodeInfo.nodeType} at ${nodeInfo.path} failed", e)
    }
}

/** The last tree each route showed, for inspecting a screen. */
object ToolPkgComposeDslDebugSnapshotStore {
    /**
     * A concurrent map lets any thread store or remove a route's snapshot.
     */
    private val snapshots = ConcurrentHashMap<String, ToolPkgComposeDslRenderResult>()

    fun put(routeInstanceId: String, result: ToolPkgComposeDslRenderResult?) {
        // A null result removes the route's entry, so the store never holds a null value.
        if (result == null) snapshots.remove(routeInstanceId) else snapshots[routeInstanceId] = result
    }

    /**
     * This drops the route's last tree whatever it was, for example when the route's screen goes
     * away.
     */
    fun clear(routeInstanceId: String) {
        snapshots.remove(routeInstanceId)
    }
}
