package com.ai.assistance.operit.ui.main.navigation

import androidx.compose.runtime.mutableStateListOf
import com.ai.assistance.operit.ui.main.screens.Screen

/** A screen on the back stack with the arguments it was opened with. */
data class RouteEntry(val screen: Screen, val args: Map<String, String> = emptyMap())

/** An entry a tool package adds to the navigation: it opens that package's screen [entryId]. */
data class NavigationEntrySpec(val containerPackageName: String, val entryId: String, val title: String)

/** The drawer's screens. */
class AppNavigationModel(val screens: List<Screen> = Screen.mainScreens)

/** The back stack; the last entry is shown. */
class AppRouterState(initial: RouteEntry) {
    val backStack = mutableStateListOf(initial)
    val current: RouteEntry get() = backStack.last()
    val canGoBack: Boolean get() = backStack.size > 1

    /** Opens [entry] on top, unless it is already shown. */
    fun push(entry: RouteEntry) {
        if (entry != current) backStack.add(entry)
    }

    fun pop(): Boolean {
        if (!canGoBack) return false
        backStack.removeAt(backStack.lastIndex)
        return true
    }
}
