/*
 * Animates the drawer closed, suspending the caller until closing finishes.
 */
package com.ai.assistance.operit.ui.main.layout

import androidx.compose.material3.DrawerState

internal suspend fun closeDrawer(drawerState: DrawerState) {
    drawerState.close()
}
