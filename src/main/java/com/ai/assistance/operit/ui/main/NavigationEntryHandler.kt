/*
 * Turns navigation into a callback that takes a NavigationEntrySpec. Each call passes that spec,
 * with the scope, route entry, router state, package manager and transition states fixed when the
 * callback was built, to navigateToNavigationEntry.
 */
package com.ai.assistance.operit.ui.main

import androidx.compose.runtime.MutableState

import com.ai.assistance.operit.core.tools.packTool.PackageManager
import com.ai.assistance.operit.ui.main.navigation.AppRouterState
import com.ai.assistance.operit.ui.main.navigation.NavigationEntrySpec
import com.ai.assistance.operit.ui.main.navigation.RouteEntry

import kotlinx.coroutines.CoroutineScope

/**
 * Only the spec varies per call. The route entry stays the one captured here, so the handler must
 * be rebuilt to see a new current route.
 */
internal fun navigationEntryHandler(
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
