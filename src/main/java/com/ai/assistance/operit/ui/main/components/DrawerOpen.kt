/*
 * Opens the drawer, suspending the caller until the open animation completes.
 */
package com.ai.assistance.operit.ui.main.components

import androidx.compose.material3.DrawerState

internal suspend fun openDrawer(drawerState: DrawerState) {
    drawerState.open()
}
