/*
 * Ends a drawer gesture by closing the drawer and zeroing the two drag offsets the caller keeps.
 */
package com.ai.assistance.operit.ui.main.layout

import androidx.compose.material3.DrawerState
import androidx.compose.runtime.MutableState

/** Closes the drawer, then resets both drag offsets. */
internal suspend fun closeDrawerAndResetDrags(
        drawerState: DrawerState,
        currentDrag: MutableState<Float>,
        verticalDrag: MutableState<Float>
) {
    drawerState.close()
    // The offsets are cleared only after close() returns; if the coroutine is cancelled while it
    // suspends, these writes are skipped.
    currentDrag.value = 0f
    verticalDrag.value = 0f
}
