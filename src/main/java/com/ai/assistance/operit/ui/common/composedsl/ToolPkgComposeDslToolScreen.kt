/*
 * Hosts a UI module's Compose DSL tree as a screen and wires every interaction back to the module
 * through the runtime functions. All per-screen state is created with remember and handed by
 * reference into those functions, so the effects and handlers read and write the same objects. One
 * effect binds the file-picker host and releases the route's resources on dispose, and another
 * does the first render when the execution key changes. A third fires onLoad when the root node
 * changes. Actions, awaited modifier actions and text edits are built once per engine and
 * language. The tree is then drawn by RenderNode with composeDslModifier turning node specs into
 * modifiers.
 */
package com.ai.assistance.operit.ui.common.composedsl

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.compositionLocalOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.ai.assistance.operit.R
import com.ai.assistance.operit.core.tools.packTool.PackageManager
import com.ai.assistance.operit.core.tools.packTool.ToolPkgComposeDslRenderResult
import java.util.concurrent.atomic.AtomicLong
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex

/** Where a text field of the tree hands its text on to the module: (onValueChange action id, text). */
internal val LocalComposeDslTextInput = compositionLocalOf<((String, String) -> Unit)?> { null }

/**
 * The screen of the UI module [uiModuleId] of the tool package [containerPackageName]: runs the
 * module in a JS runtime of its own (kept under this route in [packageManager]), shows the tree it
 * renders, sends the user's actions and text back to it and shows the tree again, fires the root's
 * `onLoad` action once per first render, and releases the runtime when it leaves the screen. The
 * title of the tree goes to the app's top bar through [setTopBarTitleContent].
 */
@Composable
fun ToolPkgComposeDslToolScreen(
    containerPackageName: String,
    uiModuleId: String,
    fallbackTitle: String,
    routeInstanceId: String,
    packageManager: PackageManager = PackageManager.getInstance(LocalContext.current),
    setTopBarTitleContent: (@Composable (() -> Unit)?) -> Unit = {}
) {
    // The route instance id is part of the key, so two open screens of the same module get
    // separate execution contexts.
    val executionContextKey = "$containerPackageName#ui:$routeInstanceId"
    // The engine is fetched once per key and refetched only when the key changes.
    val jsEngine = remember(executionContextKey) {
        packageManager.getToolPkgExecutionEngine(containerPackageName, executionContextKey)
    }
    val scope = rememberCoroutineScope()
    // This is the language code of the first locale, for example "en". It is passed to the render
    // function with each render.
    val currentLanguage = LocalConfiguration.current.locales[0].language
    val renderMutex = remember { Mutex() }
    // These are text edits not yet delivered to the module, in typing order. Renders and actions
    // wait for all of them.
    val pendingTextInputSyncs = remember { LinkedHashMap<Long, CompletableDeferred<Unit>>() }
    val pendingTreeRerenderJob = remember { mutableStateOf<Job?>(null) }
    val isLoading = remember { mutableStateOf(true) }
    val dispatchingCount = remember { mutableStateOf(0) }
    val isDispatching = remember { mutableStateOf(false) }
    val errorMessage = remember { mutableStateOf<String?>(null) }
    val script = remember { mutableStateOf<String?>(null) }
    val scriptScreenPath = remember { mutableStateOf<String?>(null) }
    val renderResult = remember { mutableStateOf<ToolPkgComposeDslRenderResult?>(null) }
    // Tickets that have already been settled are kept here so that a repeated settle is ignored.
    val settledDispatchTickets = remember { mutableSetOf<Long>() }
    val nextDispatchTicket = remember { mutableStateOf(0L) }
    val nextTextInputSyncTicket = remember { AtomicLong() }
    // This flag is passed to both the initial render and the onLoad effect to limit onLoad to once
    // per first render.
    val hasDispatchedInitialOnLoad = remember { mutableStateOf(false) }
    // The registry binding below is handed this slot for file-picker launches on this execution
    // context.
    val pendingFilePickerLaunch = remember { mutableStateOf<ComposeDslPendingFilePickerLaunch?>(null) }

    // The returned result is what runs when the key changes or the screen leaves composition.
    DisposableEffect(executionContextKey) {
        ComposeDslFilePickerHostRegistry.bind(executionContextKey, pendingFilePickerLaunch)
        ComposeDslToolScreenDisposeEffect(
            executionContextKey, pendingTextInputSyncs, setTopBarTitleContent, routeInstanceId, packageManager,
            pendingFilePickerLaunch, pendingTreeRerenderJob
        )
    }
    // The effect restarts when the execution key changes and is cancelled when the screen leaves.
    LaunchedEffect(executionContextKey) {
        toolPkgComposeDslInitialRender(
            hasDispatchedInitialOnLoad, renderMutex, pendingTextInputSyncs, containerPackageName, uiModuleId,
            pendingTreeRerenderJob, isLoading, dispatchingCount, isDispatching, errorMessage, script, packageManager,
            scriptScreenPath, renderResult, jsEngine, routeInstanceId, executionContextKey, currentLanguage, fallbackTitle
        )
    }
    val result = renderResult.value
    val rootNode = result?.root
    // The handlers are keyed by engine and language so they call the current engine with the
    // current language. The state objects they hold are the same remembered instances.
    val onAction = remember(jsEngine, currentLanguage) {
        toolPkgComposeDslDispatchRef(
            scope, routeInstanceId, containerPackageName, uiModuleId, jsEngine, settledDispatchTickets,
            pendingTextInputSyncs, pendingTreeRerenderJob, nextDispatchTicket, dispatchingCount, isDispatching,
            executionContextKey, currentLanguage, scriptScreenPath, renderResult, errorMessage, fallbackTitle, script, isLoading
        )
    }
    // This runs again each time the root node changes. A missing onLoad prop, or one that is not a
    // String, is passed as null.
    LaunchedEffect(rootNode) {
        toolPkgComposeDslInitialOnLoad(
            rootNode, rootNode?.props?.get("onLoad") as? String, hasDispatchedInitialOnLoad, scope, routeInstanceId,
            containerPackageName, uiModuleId, jsEngine, settledDispatchTickets, pendingTextInputSyncs,
            pendingTreeRerenderJob, nextDispatchTicket, dispatchingCount, isDispatching, executionContextKey,
            currentLanguage, scriptScreenPath, renderResult, errorMessage, fallbackTitle, script, isLoading
        )
    }
    val title = result?.title ?: fallbackTitle
    // The top bar is updated only when the title text changes, not on every recomposition.
    LaunchedEffect(title) { setTopBarTitleContent { Text(title) } }
    val textInput = remember(jsEngine, currentLanguage) {
        DispatchTextInputActionReference(
            nextTextInputSyncTicket, pendingTextInputSyncs, scope, pendingTreeRerenderJob, renderMutex, jsEngine,
            containerPackageName, uiModuleId, routeInstanceId, executionContextKey, currentLanguage, scriptScreenPath,
            renderResult, errorMessage, fallbackTitle, script, isLoading, isDispatching, settledDispatchTickets,
            nextDispatchTicket, dispatchingCount
        )
    }
    val onActionAwait = remember(jsEngine, currentLanguage) {
        DispatchActionAwaitFunction(
            scope, routeInstanceId, containerPackageName, uiModuleId, jsEngine, settledDispatchTickets,
            pendingTextInputSyncs, pendingTreeRerenderJob, nextDispatchTicket, dispatchingCount, isDispatching,
            executionContextKey, currentLanguage, scriptScreenPath, renderResult, errorMessage, fallbackTitle, script, isLoading
        )
    }
    val renderModifier: DslModifier = { base, spec -> composeDslModifier(base, spec, onAction, onActionAwait) }

    Column(Modifier.fillMaxSize()) {
        // The bar shows while at least one dispatch is unsettled, and also until
        // handleComposeDslText clears the flag.
        if (isDispatching.value) LinearProgressIndicator(Modifier.fillMaxWidth())
        errorMessage.value?.let { message ->
            Text(message, Modifier.padding(16.dp), color = MaterialTheme.colorScheme.error)
            // Retry launches on the screen's coroutine scope, so it is cancelled with the screen.
            // It rebuilds the render from the same shared state.
            TextButton({
                scope.launch {
                    RenderSuspendFunction(
                        renderMutex, pendingTextInputSyncs, containerPackageName, uiModuleId, pendingTreeRerenderJob,
                        isLoading, dispatchingCount, isDispatching, errorMessage, script, packageManager, scriptScreenPath,
                        renderResult, jsEngine, routeInstanceId, executionContextKey, currentLanguage, fallbackTitle
                    )(this)
                }
            }) { Text(stringResource(R.string.composedsl_retry)) }
        }
        Box(Modifier.fillMaxSize()) {
            // An existing tree stays visible during a reload. The spinner appears only when no
            // tree is shown and loading is on. With an error and no tree, the box stays empty
            // below the message.
            if (rootNode != null) {
                CompositionLocalProvider(LocalComposeDslTextInput provides textInput) {
                    // Before the first render the screen path is null, so an empty string is
                    // passed instead.
                    RenderNode(rootNode, onAction, scriptScreenPath.value.orEmpty(), renderModifier)
                }
            } else if (isLoading.value) {
                CircularProgressIndicator(Modifier.align(Alignment.Center))
            }
        }
    }
}

/**
 * The modifier a node's spec describes, applied in the spec's order: padding, fillMaxSize,
 * fillMaxWidth, width, height, size (dp), background (a colour), clickable (an action id) and
 * tapGestures ({ onTap, onPress } action ids; a press waits for its action).
 */
internal fun composeDslModifier(
    base: Modifier,
    spec: Map<String, Any>?,
    onAction: DslAction,
    onActionAwait: suspend (String, Any?) -> Unit
): Modifier = spec.orEmpty().entries.fold(base) { modifier, (key, value) ->
    val dp = (value as? Number)?.toFloat()?.dp
    // Each branch yields the modifier with the entry applied, or null to skip it, and the trailing
    // elvis keeps the previous modifier for null. For example, {"padding": 8, "fillMaxWidth":
    // false, "background": "#FF0000"} gives base.padding(8.dp).background(red). The false value, a
    // non-numeric padding or an unparsable colour is simply skipped, as is an unknown key.
    when (key) {
        "padding" -> dp?.let { modifier.padding(it) }
        "fillMaxSize" -> modifier.fillMaxSize().takeIf { value == true }
        "fillMaxWidth" -> modifier.fillMaxWidth().takeIf { value == true }
        "width" -> dp?.let { modifier.width(it) }
        "height" -> dp?.let { modifier.height(it) }
        "size" -> dp?.let { modifier.size(it) }
        "background" -> runCatching { modifier.background(Color(android.graphics.Color.parseColor(value.toString()))) }.getOrNull()
        "clickable" -> modifier.clickable { onAction(value.toString(), null) }
        "tapGestures" -> (value as? Map<*, *>)?.let { gestures ->
            val onTap = gestures["onTap"] as? String
            val onPress = gestures["onPress"] as? String
            // The node key comes from the spec's "key" entry, if there is one, and is used only
            // when a press handler logs a failure.
            val nodeInfo = ComposeDslDebugNodeInfo("modifier", spec?.get("key")?.toString(), "tapGestures")
            // Keying pointerInput on both ids restarts gesture detection only when the action ids
            // change.
            modifier.pointerInput(onTap, onPress) {
                // Without an onTap id, no tap callback is passed, so only presses are handled. A
                // tap sends its position in pixels as {x, y}.
                detectTapGestures(
                    onPress = { offset ->
                        if (onPress != null) composeDslTapPressHandler(onPress, onActionAwait, nodeInfo, this, offset)
                        else composeDslTapPressHandlerEmpty(this, offset)
                    },
                    onTap = onTap?.let { id -> { offset -> onAction(id, mapOf("x" to offset.x, "y" to offset.y)) } }
                )
            }
        }
        else -> null
    } ?: modifier
}
