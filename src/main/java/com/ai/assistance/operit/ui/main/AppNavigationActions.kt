package com.ai.assistance.operit.ui.main

import androidx.compose.runtime.MutableState
import com.ai.assistance.operit.core.tools.packTool.PackageManager
import com.ai.assistance.operit.ui.main.navigation.AppNavigationModel
import com.ai.assistance.operit.ui.main.navigation.AppRouterState
import com.ai.assistance.operit.ui.main.navigation.NavigationEntrySpec
import com.ai.assistance.operit.ui.main.navigation.RouteEntry
import com.ai.assistance.operit.ui.main.screens.Screen
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/** Leaves [currentScreen]: does nothing when it is no longer shown or nothing lies beneath it. */
internal fun goBack(
    routerState: AppRouterState,
    currentScreen: Screen,
    isNavigatingBackState: MutableState<Boolean>,
    navigationTransitionSourceState: MutableState<NavigationTransitionSource>
) {
    if (!routerState.canGoBack || routerState.current.screen != currentScreen) return
    isNavigatingBackState.value = true
    navigationTransitionSourceState.value = NavigationTransitionSource.DEFAULT
    routerState.pop()
}

/** Opens [entry] forward from [source]. */
internal fun navigateTo(
    routerState: AppRouterState,
    entry: RouteEntry,
    source: NavigationTransitionSource,
    isNavigatingBackState: MutableState<Boolean>,
    navigationTransitionSourceState: MutableState<NavigationTransitionSource>
) {
    if (entry == routerState.current) return
    isNavigatingBackState.value = false
    navigationTransitionSourceState.value = source
    routerState.push(entry)
}

/**
 * Opens the screen of the tool package UI module that the drawer entry [spec] names; an entry
 * whose module the package no longer registers opens nothing.
 */
internal fun navigateToNavigationEntry(
    scope: CoroutineScope,
    currentRouteEntry: RouteEntry,
    routerState: AppRouterState,
    packageManager: PackageManager,
    isNavigatingBackState: MutableState<Boolean>,
    navigationTransitionSourceState: MutableState<NavigationTransitionSource>,
    spec: NavigationEntrySpec
) {
    scope.launch {
        val module = packageManager.getToolPkgUiModule(spec.containerPackageName, spec.entryId) ?: return@launch
        val screen = Screen.ToolPkgUi(module.containerPackageName, module.moduleId, module.title)
        if (currentRouteEntry.screen == screen) return@launch
        navigateTo(
            routerState, RouteEntry(screen), NavigationTransitionSource.DRAWER, isNavigatingBackState,
            navigationTransitionSourceState
        )
    }
}

/** Opens the model API (token) settings, telling them which host mode the app runs in. */
internal fun navigateToTokenConfig(
    currentRouteEntry: RouteEntry,
    routerState: AppRouterState,
    navigationModel: AppNavigationModel,
    effectiveHostMode: OperitHostMode,
    isNavigatingBackState: MutableState<Boolean>,
    navigationTransitionSourceState: MutableState<NavigationTransitionSource>
) {
    val screen = navigationModel.screens.firstOrNull { it == Screen.TokenConfig } ?: return
    if (currentRouteEntry.screen == screen) return
    navigateTo(
        routerState,
        RouteEntry(screen, mapOf("hostMode" to effectiveHostMode.name)),
        NavigationTransitionSource.DEFAULT,
        isNavigatingBackState,
        navigationTransitionSourceState
    )
}

/**
 * Where code outside the composition opens a route in the app on screen; set while the app is
 * resumed.
 */
internal object OperitUiGateways {
    @Volatile
    var routeNavigator: ((String) -> Unit)? = null
}

/** Removes the gateways the lifecycle observer installed, if it did. */
internal fun clearGateways(installed: Ref.BooleanRef) {
    if (!installed.element) return
    OperitUiGateways.routeNavigator = null
    installed.element = false
}
