/*
 * Opens the drawer with animation, then clears both drag offsets, in the same order as
 * closeDrawerAndResetDrags.
 */
package com.ai.assistance.operit.ui.main.layout

import androidx.compose.material3.DrawerState
import androidx.compose.runtime.MutableState

internal suspend fun openDrawerAndResetDrags(
        drawerState: DrawerState,
        currentDrag: MutableState<Float>,
        verticalDrag: MutableState<Float>
) {
    drawerState.open()
    // Both resets wait until open() has returned.
    currentDrag.value = 0f
    verticalDrag.value = 0f
}
