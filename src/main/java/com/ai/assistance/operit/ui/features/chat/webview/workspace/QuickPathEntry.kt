/*
 * Immutable value grouping a name, a path string and a Compose vector icon.
 */
package com.ai.assistance.operit.ui.features.chat.webview.workspace

import androidx.compose.ui.graphics.vector.ImageVector

data class QuickPathEntry(
    val name: String, 
    val path: String, 
    val icon: ImageVector
)
