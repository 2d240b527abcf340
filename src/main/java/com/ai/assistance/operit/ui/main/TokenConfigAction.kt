/*
 * Creates a callback that opens token configuration by passing the captured route entry, router
 * state, navigation model, host mode and transition states to navigateToTokenConfig.
 */
package com.ai.assistance.operit.ui.main

import androidx.compose.runtime.MutableState

import com.ai.assistance.operit.ui.main.navigation.AppNavigationModel
import com.ai.assistance.operit.ui.main.navigation.AppRouterState
import com.ai.assistance.operit.ui.main.navigation.RouteEntry

/**
 * effectiveHostMode and the route entry are captured when the callback is built, so a later mode
 * change needs a new callback.
 */
internal fun tokenConfigAction(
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
