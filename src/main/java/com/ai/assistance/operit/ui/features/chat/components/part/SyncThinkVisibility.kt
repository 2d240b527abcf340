/*
 * Aims a visibility transition at the current expanded value.
 */
package com.ai.assistance.operit.ui.features.chat.components.part

import androidx.compose.animation.core.MutableTransitionState
import androidx.compose.runtime.MutableState

import kotlinx.coroutines.CoroutineScope

internal suspend fun CoroutineScope.syncThinkVisibility(
    thinkVisibilityState: MutableTransitionState<Boolean>,
    expandedState: MutableState<Boolean>
) {
    // Only targetState changes here; currentState keeps its old value until the transition
    // settles, which drives the animation.
    thinkVisibilityState.targetState = expandedState.value
}
