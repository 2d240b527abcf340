/*
 * Resets the one-shot skip-collapse flag to false once the expanded state reads false.
 */
package com.ai.assistance.operit.ui.features.chat.components.part

import androidx.compose.runtime.MutableState

import kotlinx.coroutines.CoroutineScope

private suspend fun CoroutineScope.syncSkipCollapseAnimation(
    expandedState: MutableState<Boolean>,
    skipCollapseAnimationOnceState: MutableState<Boolean>
) {
    // While expanded, the flag is left untouched.
    if (!expandedState.value) {
        if (skipCollapseAnimationOnceState.value) {
            skipCollapseAnimationOnceState.value = false
        }
    }
}
