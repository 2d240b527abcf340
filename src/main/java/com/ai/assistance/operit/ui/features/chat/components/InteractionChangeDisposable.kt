/*
 * Compose effect result that reports the interaction as finished by calling the callback with
 * false on disposal.
 */
package com.ai.assistance.operit.ui.features.chat.components

import androidx.compose.runtime.DisposableEffectResult

internal class InteractionChangeDisposable(
    private val onInteractionChange: (Boolean) -> Unit,
) : DisposableEffectResult {
    override fun dispose() {
        onInteractionChange(false)
    }
}
