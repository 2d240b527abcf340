/*
 * Builds a back-navigation callback that, when invoked, hands the captured router state, screen
 * and both transition states to goBack; nothing runs when it is built.
 */
package com.ai.assistance.operit.ui.main

import androidx.compose.runtime.MutableState

import com.ai.assistance.operit.ui.main.navigation.AppRouterState
import com.ai.assistance.operit.ui.main.screens.Screen

/**
 * currentScreen is captured by value, so a later screen change is seen only by a newly built
 * callback.
 */
internal fun goBackAction(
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
