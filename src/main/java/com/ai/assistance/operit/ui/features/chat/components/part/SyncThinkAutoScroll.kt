/*
 * Each run while expanded turns auto-scroll back on and clears the user-interaction flag; a
 * collapsed state leaves both flags unchanged.
 */
package com.ai.assistance.operit.ui.features.chat.components.part

import androidx.compose.runtime.MutableState

import kotlinx.coroutines.CoroutineScope

internal suspend fun CoroutineScope.syncThinkAutoScroll(
    expandedState: MutableState<Boolean>,
    autoScrollEnabledState: MutableState<Boolean>,
    userHasInteractedWithScrollState: MutableState<Boolean>
) {
    if (expandedState.value) {
        autoScrollEnabledState.value = true
        userHasInteractedWithScrollState.value = false
    }
}
