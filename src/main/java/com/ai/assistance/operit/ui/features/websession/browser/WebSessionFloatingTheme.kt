/*
 * Passes its content straight through and applies no theme of its own.
 */
package com.ai.assistance.operit.ui.features.websession.browser

import androidx.compose.runtime.Composable

@Composable
fun WebSessionFloatingTheme(content: @Composable () -> Unit) {
    content()
}
