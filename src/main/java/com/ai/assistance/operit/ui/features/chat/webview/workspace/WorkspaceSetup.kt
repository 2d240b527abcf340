/*
 * Holds a composable that emits nothing, for slots that require content.
 */
package com.ai.assistance.operit.ui.features.chat.webview.workspace

import androidx.compose.runtime.Composable

val workspaceSetupEmptyContent: @Composable () -> Unit = {
}
