/*
 * Creates the tablet layout's callback for opening token configuration by handing the captured
 * route entry, router state, navigation model, host mode and transition states to
 * navigateToTokenConfig.
 */
package com.ai.assistance.operit.ui.main

import androidx.compose.runtime.MutableState

import com.ai.assistance.operit.ui.main.navigation.AppNavigationModel
import com.ai.assistance.operit.ui.main.navigation.AppRouterState
import com.ai.assistance.operit.ui.main.navigation.RouteEntry

/**
 * Its body matches tokenConfigAction, so both layouts share one path. Every value is fixed when
 * the callback is built, not when it runs.
 */
internal fun tabletTokenConfigAction(
    currentRouteEntry: RouteEntry,
    routerState: AppRouterState,
    navigationModel: AppNavigationModel,
    effectiveHostMode: OperitHostMode,
    isNavigatingBackState: MutableState<Boolean>,
    navigationTransitionSourceState: MutableState<NavigationTransitionSource>
): () -> Unit = {
    navigateToTokenConfig(
        currentRouteEntry = currentRouteEntry,
        routerState = routerState,
        navigationModel = navigationModel,
        effectiveHostMode = effectiveHostMode,
        isNavigatingBackState = isNavigatingBackState,
        navigationTransitionSourceState = navigationTransitionSourceState
    )
}
