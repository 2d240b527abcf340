/*
 * Sets the shared visibility state to VISIBLE for the current screen and to HIDDEN for every other
 * screen.
 */
package com.ai.assistance.operit.ui.main.components

import androidx.compose.runtime.MutableState

internal fun updateVisibility(
    isCurrentScreen: Boolean,
    visibility: MutableState<ScreenVisibility>
) {
    visibility.value =
        if (isCurrentScreen) ScreenVisibility.VISIBLE else ScreenVisibility.HIDDEN
}
