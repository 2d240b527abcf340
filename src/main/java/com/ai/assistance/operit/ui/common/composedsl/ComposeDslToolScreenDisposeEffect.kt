/*
 * Tears down a tool screen's shared state when its Compose effect is disposed. It fails any
 * waiting file-picker request, cancels a pending rerender, releases text-input waiters and clears
 * the top bar title. It then drops the registry entries keyed by the route or execution context,
 * and releases the execution engine last.
 */
package com.ai.assistance.operit.ui.common.composedsl

import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.MutableState
import com.ai.assistance.operit.core.tools.packTool.PackageManager
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.Job

internal class ComposeDslToolScreenDisposeEffect(
    private val executionContextKey: String,
    private val pendingTextInputSyncs: MutableMap<Long, CompletableDeferred<Unit>>,
    private val setTopBarTitleContent: (@Composable (() -> Unit)?) -> Unit,
    private val routeInstanceId: String,
    private val packageManager: PackageManager,
    private val pendingFilePickerLaunch: MutableState<ComposeDslPendingFilePickerLaunch?>,
    private val pendingTreeRerenderJob: MutableState<Job?>
) : DisposableEffectResult {
    override fun dispose() {
        // The pending launch's callback gets a failure, so whoever is waiting on it does not stay
        // suspended.
        pendingFilePickerLaunch.value?.onComplete?.invoke(
            Result.failure(IllegalStateException("compose file picker disposed"))
        )
        pendingFilePickerLaunch.value = null
        ComposeDslFilePickerHostRegistry.unbind(executionContextKey)
        pendingTreeRerenderJob.value?.cancel()
        pendingTreeRerenderJob.value = null
        // Each unfinished sync is completed normally, so coroutines awaiting it resume instead of
        // hanging. Syncs that are already complete are left as they are.
        pendingTextInputSyncs.values.forEach { deferred ->
            if (!deferred.isCompleted) {
                deferred.complete(Unit)
            }
        }
        pendingTextInputSyncs.clear()
        setTopBarTitleContent(null)
        ToolPkgComposeDslDebugSnapshotStore.clear(routeInstanceId)
        ComposeDslWebViewHostRegistry.clearExecutionContext(executionContextKey)
        packageManager.releaseToolPkgExecutionEngine(executionContextKey)
    }
}
