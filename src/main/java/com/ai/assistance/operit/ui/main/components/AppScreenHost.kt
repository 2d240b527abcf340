/*
 * Shows the current route entry inside a stack of cached screens, animating alpha, scale and
 * z-index between them. After each committed composition, a SideEffect stores the entry's content
 * lambda and keepAlive flag under its route. A LaunchedEffect keyed on the route passes those maps
 * and the shared transition state to transitionScreens. Every frame then draws each cached key
 * that is current, is being left (transitionFromKey) or is keepAlive, each under its own
 * saveable-state key and its own visibility transition. While the host stays composed, the
 * activity window uses adjust-resize for the soft keyboard.
 */
package com.ai.assistance.operit.ui.main.components

import android.app.Activity
import android.view.WindowManager
import androidx.compose.animation.core.FiniteAnimationSpec
import androidx.compose.animation.core.Transition
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.snap
import androidx.compose.animation.core.tween
import androidx.compose.animation.core.updateTransition
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.key
import androidx.compose.runtime.mutableStateMapOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveableStateHolder
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.semantics.clearAndSetSemantics
import androidx.compose.ui.zIndex
import com.ai.assistance.operit.ui.main.NavigationTransitionSource
import com.ai.assistance.operit.ui.main.navigation.RouteEntry

/**
 * Length of an ordinary page transition, and also used for back navigation and on tablets.
 */
private const val PAGE_TRANSITION_MILLIS = 300
/**
 * Shorter length for a phone screen opened forward from the drawer.
 */
private const val DRAWER_RELAY_TRANSITION_MILLIS = 180

/**
 * Shows the current route's screen. Screens left forward stay cached (and composed while
 * [com.ai.assistance.operit.ui.main.screens.Screen.keepAlive]); the screen left by going back is
 * dropped once the crossfade ends.
 */
@Composable
internal fun AppScreenHost(
    currentEntry: RouteEntry,
    isNavigatingBack: Boolean,
    useTabletLayout: Boolean,
    navigationTransitionSource: NavigationTransitionSource,
    modifier: Modifier = Modifier,
    content: @Composable (RouteEntry) -> Unit
) {
    val currentScreen = currentEntry.screen
    val currentKey = currentScreen.route
    // Keyed by route, so entries with the same route share one slot. For example, two ToolPkgUi
    // screens with the same package and module id but different titles share a slot.
    val screenCache = remember { mutableStateMapOf<String, @Composable () -> Unit>() }
    val screenKeepAliveCache = remember { mutableStateMapOf<String, Boolean>() }
    val screenStateHolder = rememberSaveableStateHolder()
    val lastObservedCurrentKey = remember { mutableStateOf<String?>(currentKey) }
    val lastObservedScreen = remember { mutableStateOf(currentScreen) }
    val transitionAllowsCrossfade = remember { mutableStateOf(true) }
    val transitionFromKey = remember { mutableStateOf<String?>(null) }
    val pendingRemovalKey = remember { mutableStateOf<String?>(null) }
    val isTransitioning = remember { mutableStateOf(false) }
    // Rebuilt only when the entry or content changes, so the cache does not receive a new lambda
    // on every recomposition.
    val currentContent = remember(currentEntry, content) { entryContent(currentEntry, content) }

    // Runs only after composition commits. The current screen is drawn from currentContent
    // directly, so the first frame does not wait for this write.
    SideEffect {
        screenCache[currentKey] = currentContent
        screenKeepAliveCache[currentKey] = currentScreen.keepAlive
    }
    // Keyed on the route alone. A push with the same route but new args swaps the content through
    // currentContent and starts no transition.
    LaunchedEffect(currentKey) {
        transitionScreens(
            currentKey, currentScreen, isNavigatingBack, screenCache, screenKeepAliveCache,
            screenStateHolder, useTabletLayout, navigationTransitionSource,
            DRAWER_RELAY_TRANSITION_MILLIS, PAGE_TRANSITION_MILLIS, lastObservedCurrentKey,
            lastObservedScreen, transitionAllowsCrossfade, transitionFromKey, pendingRemovalKey,
            isTransitioning
        )
    }

    // The soft keyboard resizes the screens while they show; the activity's own mode comes back after.
    val hostActivity = LocalContext.current as? Activity
    DisposableEffect(hostActivity) {
        // Reads the activity's declared soft input mode. A failed lookup becomes null instead of
        // throwing.
        val manifestSoftInputMode = hostActivity?.let {
            runCatching { it.packageManager.getActivityInfo(it.componentName, 0).softInputMode }.getOrNull()
        }
        hostActivity?.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
        // Returned as the effect's disposal result, given the mode read above.
        SoftInputModeRestorer(hostActivity, manifestSoftInputMode)
    }

    // Worked cases: a forward drawer navigation on a phone gives 180; going back or any tablet
    // case gives 300; no crossfade gives 0, which makes visibilitySpec snap.
    val durationMillis = when {
        !transitionAllowsCrossfade.value -> 0
        !useTabletLayout && navigationTransitionSource == NavigationTransitionSource.DRAWER && !isNavigatingBack ->
            DRAWER_RELAY_TRANSITION_MILLIS
        else -> PAGE_TRANSITION_MILLIS
    }
    Box(modifier.fillMaxSize()) {
        (screenCache.keys + currentKey).distinct().forEach { screenKey ->
            val isCurrent = screenKey == currentKey
            val shown = isCurrent || screenKey == transitionFromKey.value
            // A screen that is neither shown nor keepAlive leaves composition. The state holder
            // still keeps its saved state under screenKey.
            if (!shown && screenKeepAliveCache[screenKey] != true) return@forEach
            key(screenKey) {
                // Starts HIDDEN, so a newly added screen animates in once the effect below sets it
                // visible.
                val visibility = remember { mutableStateOf(ScreenVisibility.HIDDEN) }
                LaunchedEffect(isCurrent) { updateVisibility(isCurrent, visibility) }
                val transition = updateTransition(visibility.value, label = screenKey)
                // The getters read the transition live, so the spec snaps whenever the segment's
                // start equals the target.
                val alpha = transition.animateFloat({ visibilitySpec(AlphaSegmentGetter(transition), AlphaTargetStateGetter(transition), durationMillis) }) {
                    if (it == ScreenVisibility.VISIBLE) 1f else 0f
                }
                val scale = transition.animateFloat({ visibilitySpec(ScaleSegmentGetter(transition), ScaleTargetStateGetter(transition), durationMillis) }) {
                    if (it == ScreenVisibility.VISIBLE) 1f else 0.97f
                }
                // Duration 0 always snaps, so the incoming screen is raised above the others at
                // once.
                val zIndex = transition.animateFloat({ visibilitySpec(ZIndexSegmentGetter(transition), ZIndexTargetStateGetter(transition), 0) }) {
                    if (it == ScreenVisibility.VISIBLE) 1f else 0f
                }
                // A keepAlive screen that is not current and not animating stays composed but is
                // drawn at alpha 0.
                val hidden = !isCurrent && !transition.isRunning
                // Non-current screens have their semantics cleared, so accessibility services
                // reach only the current screen.
                Box(
                    Modifier.fillMaxSize().zIndex(zIndex.value).alpha(if (hidden) 0f else alpha.value)
                        .graphicsLayer { scaleX = scale.value; scaleY = scale.value }
                        .then(if (isCurrent) Modifier else Modifier.clearAndSetSemantics {})
                ) {
                    // Each route keeps its own rememberSaveable state across leaving and
                    // returning. Non-current screens draw their cached lambda.
                    screenStateHolder.SaveableStateProvider(screenKey) {
                        (if (isCurrent) currentContent else screenCache[screenKey])?.invoke()
                    }
                }
            }
        }
    }
}

/** Made outside composition, so the cache keeps this entry's lambda and not the latest one. */
private fun entryContent(entry: RouteEntry, content: @Composable (RouteEntry) -> Unit): @Composable () -> Unit =
    { content(entry) }

/** Animates between the segment's states, at once when there is no crossfade or nothing changes. */
private fun visibilitySpec(
    segment: () -> Transition.Segment<ScreenVisibility>,
    targetState: () -> Any?,
    durationMillis: Int
): FiniteAnimationSpec<Float> =
    if (durationMillis == 0 || segment().initialState == targetState()) snap() else tween(durationMillis)
