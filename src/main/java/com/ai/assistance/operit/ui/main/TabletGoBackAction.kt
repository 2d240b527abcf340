/*
 * Builds the tablet layout's back callback, which forwards the captured router state, screen and
 * transition states to goBack. Its body is the same as goBackAction's.
 */
package com.ai.assistance.operit.ui.main

import androidx.compose.runtime.MutableState

import com.ai.assistance.operit.ui.main.navigation.AppRouterState
import com.ai.assistance.operit.ui.main.screens.Screen

/**
 * currentScreen is captured by value, so a later screen change is seen only by a newly built
 * callback.
 */
internal fun tabletGoBackAction(
    routerState: AppRouterState,
    currentScreen: Screen,
    isNavigatingBackState: MutableState<Boolean>,
    navigationTransitionSourceState: MutableState<NavigationTransitionSource>
): () -> Unit = {
    goBack(
        routerState = routerState,
        currentScreen = currentScreen,
        isNavigatingBackState = isNavigatingBackState,
        navigationTransitionSourceState = navigationTransitionSourceState
    )
}
