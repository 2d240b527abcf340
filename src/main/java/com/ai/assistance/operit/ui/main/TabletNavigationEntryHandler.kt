/*
 * Builds the tablet layout's entry handler. Each call passes the given NavigationEntrySpec, plus
 * the scope, route entry, router state, package manager and transition states captured at
 * creation, to navigateToNavigationEntry.
 */
package com.ai.assistance.operit.ui.main

import androidx.compose.runtime.MutableState

import com.ai.assistance.operit.core.tools.packTool.PackageManager
import com.ai.assistance.operit.ui.main.navigation.AppRouterState
import com.ai.assistance.operit.ui.main.navigation.NavigationEntrySpec
import com.ai.assistance.operit.ui.main.navigation.RouteEntry

import kotlinx.coroutines.CoroutineScope

/**
 * Its body matches navigationEntryHandler, so both layouts reach the same navigation path. The
 * captured route entry stays fixed until a new handler is built.
 */
internal fun tabletNavigationEntryHandler(
    scope: CoroutineScope,
    currentRouteEntry: RouteEntry,
    routerState: AppRouterState,
    packageManager: PackageManager,
    isNavigatingBackState: MutableState<Boolean>,
    navigationTransitionSourceState: MutableState<NavigationTransitionSource>
): (NavigationEntrySpec) -> Unit = { entry ->
    navigateToNavigationEntry(
        scope = scope,
        currentRouteEntry = currentRouteEntry,
        routerState = routerState,
        packageManager = packageManager,
        isNavigatingBackState = isNavigatingBackState,
        navigationTransitionSourceState = navigationTransitionSourceState,
        spec = entry
    )
}
