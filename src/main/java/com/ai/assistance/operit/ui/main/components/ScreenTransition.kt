/*
 * Runs one navigation step between cached screens: it compares the new key with the last observed
 * one, records the new screen and decides whether to crossfade. The MutableState holders are
 * shared with the caller's composition, which reads them to draw the outgoing and incoming pages.
 * When crossfading, it waits the chosen duration before clearing the transition flags. A screen
 * left by going back is removed from both caches and the saveable state holder, but only after
 * that wait.
 */
package com.ai.assistance.operit.ui.main.components

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.saveable.SaveableStateHolder
import androidx.compose.runtime.snapshots.SnapshotStateMap

import com.ai.assistance.operit.ui.main.NavigationTransitionSource
import com.ai.assistance.operit.ui.main.screens.Screen

import kotlinx.coroutines.delay

internal suspend fun transitionScreens(
    currentScreenKey: String,
    currentScreen: Screen,
    isNavigatingBack: Boolean,
    screenCache: SnapshotStateMap<String, @Composable () -> Unit>,
    screenKeepAliveCache: SnapshotStateMap<String, Boolean>,
    screenStateHolder: SaveableStateHolder,
    useTabletLayout: Boolean,
    navigationTransitionSource: NavigationTransitionSource,
    drawerRelayTransitionDurationMillis: Int,
    pageTransitionDurationMillis: Int,
    lastObservedCurrentKey: MutableState<String?>,
    lastObservedScreen: MutableState<Screen>,
    transitionAllowsCrossfade: MutableState<Boolean>,
    transitionFromKey: MutableState<String?>,
    pendingRemovalKey: MutableState<String?>,
    isTransitioning: MutableState<Boolean>
) {
    val previousKey = lastObservedCurrentKey.value
    // Same key as last time means no navigation happened, so no state is touched.
    if (currentScreenKey == previousKey) {
        return
    }

    // Crossfade needs both the outgoing and the incoming screen to opt in; if either declines, the
    // switch is immediate.
    val allowCrossfadeForThisNavigation =
        lastObservedScreen.value.participatesInCrossfadeTransition &&
            currentScreen.participatesInCrossfadeTransition
    val screenToRemove = when {
        isNavigatingBack -> previousKey
        else -> null
    }

    transitionAllowsCrossfade.value = allowCrossfadeForThisNavigation
    transitionFromKey.value = previousKey.takeIf { allowCrossfadeForThisNavigation }
    pendingRemovalKey.value = screenToRemove
    isTransitioning.value = allowCrossfadeForThisNavigation
    lastObservedCurrentKey.value = currentScreenKey
    lastObservedScreen.value = currentScreen

    if (!allowCrossfadeForThisNavigation) {
        screenToRemove
            ?.takeIf { it != currentScreenKey }
            ?.let { removeKey ->
                screenCache.remove(removeKey)
                screenKeepAliveCache.remove(removeKey)
                screenStateHolder.removeState(removeKey)
            }
        pendingRemovalKey.value = null
        return
    }

    // Tablet layout always uses the page duration; only a forward navigation started from the
    // drawer uses the drawer relay duration.
    val transitionDuration = when {
        useTabletLayout -> pageTransitionDurationMillis
        navigationTransitionSource == NavigationTransitionSource.DRAWER && !isNavigatingBack ->
            drawerRelayTransitionDurationMillis
        else -> pageTransitionDurationMillis
    }
    // Let the crossfade finish before clearing the transition state
    delay(transitionDuration.toLong())
    isTransitioning.value = false
    transitionFromKey.value = null
    transitionAllowsCrossfade.value = true

    // The removal key is read again after the delay, so a value cleared or changed meanwhile is
    // respected, and the current screen is never evicted.
    pendingRemovalKey.value?.let { removeKey ->
        if (removeKey != currentScreenKey) {
            screenCache.remove(removeKey)
            screenKeepAliveCache.remove(removeKey)
            screenStateHolder.removeState(removeKey)
        }
    }
    pendingRemovalKey.value = null
}
