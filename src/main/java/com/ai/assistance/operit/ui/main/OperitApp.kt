/*
 * Builds the app's root: a router seeded from initialNavItem, effects that watch the network, MCP
 * status, tool-package drawer entries and outside route requests, and a phone or tablet layout
 * chosen by screen width. Each forward move goes through navigateTo and each back move through
 * goBack, and both first write isNavigatingBackState and navigationTransitionSourceState, which
 * AppScreenHost reads to animate. Screens report their top-bar title through a map keyed by route,
 * and the layout shows the entry for the current screen.
 */
package com.ai.assistance.operit.ui.main

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateMapOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.compose.LocalLifecycleOwner
import com.ai.assistance.operit.core.tools.AIToolHandler
import com.ai.assistance.operit.core.tools.packTool.PackageManager
import com.ai.assistance.operit.data.mcp.MCPRepository
import com.ai.assistance.operit.ui.features.startup.screens.LocalPluginLoadingState
import com.ai.assistance.operit.ui.main.components.AppScreenHost
import com.ai.assistance.operit.ui.main.layout.AppDrawerContent
import com.ai.assistance.operit.ui.main.layout.PhoneLayout
import com.ai.assistance.operit.ui.main.layout.TabletLayout
import com.ai.assistance.operit.ui.main.navigation.AppNavigationModel
import com.ai.assistance.operit.ui.main.navigation.AppRouterState
import com.ai.assistance.operit.ui.main.navigation.NavigationEntrySpec
import com.ai.assistance.operit.ui.main.navigation.RouteEntry
import com.ai.assistance.operit.ui.main.screens.Screen
import com.ai.assistance.operit.ui.main.screens.ScreenContent
import kotlin.jvm.internal.Ref

/**
 * The main screen: the drawer with the app's screens, the current screen and its navigation.
 * Navigation items are screen routes; [handleSystemBack] lets the system back key go back a screen.
 */
@Composable
fun OperitApp(
    initialNavItem: String?,
    toolHandler: AIToolHandler,
    shortcutNavRequest: String? = null,
    shortcutNavRequestId: Long = 0,
    routeNavRequest: String? = null,
    routeNavArgs: Map<String, String>? = null,
    routeNavRequestId: Long = 0,
    isHostedMode: Boolean = false,
    hostMode: OperitHostMode = OperitHostMode.STANDALONE,
    onReturnToHostMainMenu: (() -> Unit)? = null,
    onCloseHostedOperit: (() -> Unit)? = null,
    hostedCloseLabel: String? = null,
    handleSystemBack: Boolean = true,
    onShortcutNavHandled: () -> Unit = {},
    onCurrentNavItemChanged: (String) -> Unit = {},
    onRouteNavHandled: () -> Unit = {},
) {
    val appContext = LocalContext.current.applicationContext
    val scope = rememberCoroutineScope()
    val navigationModel = remember { AppNavigationModel() }
    val routerState = remember {
        // A null or unknown initial route falls back to the first screen of the navigation model.
        AppRouterState(RouteEntry(Screen.fromRoute(initialNavItem) ?: navigationModel.screens.first()))
    }
    // Set to false by navigateTo and to true by goBack, so it always describes the most recent
    // move.
    val isNavigatingBackState = remember { mutableStateOf(false) }
    val navigationTransitionSourceState = remember { mutableStateOf(NavigationTransitionSource.DEFAULT) }
    val isNetworkAvailableState = remember { mutableStateOf(true) }
    val networkTypeState = remember { mutableStateOf("") }
    val mcpRepository = remember { MCPRepository(appContext) }
    val packageManager = remember { PackageManager.getInstance(appContext) }
    val navigationEntries = remember { mutableStateOf(emptyList<NavigationEntrySpec>()) }
    // A state map, so adding or removing a screen's title recomposes the layout that shows it.
    val topBarTitles = remember { mutableStateMapOf<String, @Composable () -> Unit>() }
    // hostMode counts only in hosted mode: isHostedMode false with hostMode HOSTED still gives
    // STANDALONE.
    val effectiveHostMode = if (isHostedMode) hostMode else OperitHostMode.STANDALONE
    // Read on each recomposition; the actions built below capture this value.
    val currentEntry = routerState.current
    // navigateTo ignores an entry equal to the current one, so repeated requests for the same
    // screen and args push nothing.
    val navigate = { entry: RouteEntry, source: NavigationTransitionSource ->
        navigateTo(routerState, entry, source, isNavigatingBackState, navigationTransitionSourceState)
    }

    // Keyed on Unit, so each effect starts once per composition and is cancelled when the
    // composition leaves.
    LaunchedEffect(Unit) { monitorNetworkState(appContext, isNetworkAvailableState, networkTypeState) }
    LaunchedEffect(Unit) { syncMcpInstalledStatus(mcpRepository) }
    // Keyed on the screen, so a change of route arguments alone does not report again.
    LaunchedEffect(currentEntry.screen) { onCurrentNavItemChanged(currentEntry.screen.route) }
    // Keyed on the request id, so the same route can be requested again with a new id; a route
    // that resolves to no screen navigates nowhere and onShortcutNavHandled is not called.
    LaunchedEffect(shortcutNavRequestId) {
        val screen = Screen.fromRoute(shortcutNavRequest) ?: return@LaunchedEffect
        navigate(RouteEntry(screen), NavigationTransitionSource.DEFAULT)
        onShortcutNavHandled()
    }
    LaunchedEffect(routeNavRequestId) {
        val screen = Screen.fromRoute(routeNavRequest) ?: return@LaunchedEffect
        // A null argument map becomes empty.
        navigate(RouteEntry(screen, routeNavArgs.orEmpty()), NavigationTransitionSource.DEFAULT)
        onRouteNavHandled()
    }
    // The drawer lists the UI modules of the installed tool packages, again whenever they change.
    DisposableEffect(packageManager) {
        // Each change rebuilds the whole entry list from the modules the manager currently
        // reports.
        val listener = PackageManager.ToolPkgRuntimeChangeListener {
            navigationEntries.value = packageManager.getToolPkgUiModules()
                .map { NavigationEntrySpec(it.containerPackageName, it.moduleId, it.title) }
        }
        packageManager.addToolPkgRuntimeChangeListener(listener)
        // Called once directly, so the drawer is filled before any change event arrives.
        listener.onToolPkgRuntimeChanged()
        // The returned object, holding the manager and the listener, is this effect's dispose
        // result.
        ToolPkgListenerDisposable(packageManager, listener)
    }
    // While the app is resumed, a route sent to it from outside opens here.
    val lifecycleOwner = LocalLifecycleOwner.current
    DisposableEffect(lifecycleOwner) {
        // Shared between the observer and clearGateways, so a pause clears the navigator only
        // after this observer installed it.
        val installed = Ref.BooleanRef()
        val observer = LifecycleEventObserver { _, event ->
            if (event == Lifecycle.Event.ON_RESUME) {
                // The navigator is a single global slot, so the latest resume replaces it; routes
                // that resolve to no screen are ignored.
                OperitUiGateways.routeNavigator = { route ->
                    Screen.fromRoute(route)?.let { navigate(RouteEntry(it), NavigationTransitionSource.DEFAULT) }
                }
                installed.element = true
            } else if (event == Lifecycle.Event.ON_PAUSE) {
                // Without an earlier resume, installed is false and nothing is cleared.
                clearGateways(installed)
            }
        }
        lifecycleOwner.lifecycle.addObserver(observer)
        // The dispose result holds the owner, the observer and the installed flag.
        LifecycleObserverDisposable(lifecycleOwner, observer, installed)
    }

    // 600dp is the threshold: a width of 600 uses the tablet layout, 599 the phone layout.
    val useTabletLayout = LocalConfiguration.current.screenWidthDp >= 600
    // Rebuilt each recomposition with the current screen captured, so goBack does nothing if
    // another screen is on top by the time the action runs.
    val goBackAction =
        if (useTabletLayout) tabletGoBackAction(routerState, currentEntry.screen, isNavigatingBackState, navigationTransitionSourceState)
        else goBackAction(routerState, currentEntry.screen, isNavigatingBackState, navigationTransitionSourceState)
    val tokenConfigAction =
        if (useTabletLayout) tabletTokenConfigAction(currentEntry, routerState, navigationModel, effectiveHostMode, isNavigatingBackState, navigationTransitionSourceState)
        else tokenConfigAction(currentEntry, routerState, navigationModel, effectiveHostMode, isNavigatingBackState, navigationTransitionSourceState)
    val navigationEntryAction =
        if (useTabletLayout) tabletNavigationEntryHandler(scope, currentEntry, routerState, packageManager, isNavigatingBackState, navigationTransitionSourceState)
        else navigationEntryHandler(scope, currentEntry, routerState, packageManager, isNavigatingBackState, navigationTransitionSourceState)
    // Enabled only when system back is handled here and a screen lies beneath; otherwise the back
    // event passes on.
    BackHandler(enabled = handleSystemBack && routerState.canGoBack, onBack = goBackAction)

    // The layout supplies afterItemClick, which is passed through to the drawer; screens picked in
    // the drawer open with the DRAWER transition source.
    val drawerContent: @Composable androidx.compose.foundation.layout.ColumnScope.(() -> Unit) -> Unit = { afterItemClick ->
        AppDrawerContent(
            navigationModel, currentEntry.screen, isNetworkAvailableState.value, networkTypeState.value,
            onNavigate = { navigate(RouteEntry(it), NavigationTransitionSource.DRAWER) },
            onReturnToHostMainMenu, onCloseHostedOperit, hostedCloseLabel, afterItemClick,
            navigationEntries.value, navigationEntryAction
        )
    }
    val screens = @Composable {
        Column {
            // With no PluginLoadingState provided, or one not loading, neither the progress bar
            // nor the message is shown.
            LocalPluginLoadingState.current?.takeIf { it.isLoading }?.let {
                LinearProgressIndicator(Modifier.fillMaxWidth())
                Text(it.message)
            }
            Box {
                // Each screen reports its top-bar title through the callback; a null title removes
                // that route's entry from the map.
                AppScreenHost(
                    currentEntry, isNavigatingBackState.value, useTabletLayout,
                    navigationTransitionSourceState.value
                ) { entry ->
                    ScreenContent(entry, toolHandler, tokenConfigAction) { title ->
                        if (title == null) topBarTitles.remove(entry.screen.route) else topBarTitles[entry.screen.route] = title
                    }
                }
            }
        }
    }
    if (useTabletLayout) {
        // The title lookup is null when the current screen has never set a title.
        TabletLayout(currentEntry.screen, routerState.canGoBack, goBackAction, drawerContent, screens, topBarTitles[currentEntry.screen.route])
    } else {
        PhoneLayout(currentEntry.screen, routerState.canGoBack, goBackAction, drawerContent, screens, topBarTitles[currentEntry.screen.route])
    }
}
