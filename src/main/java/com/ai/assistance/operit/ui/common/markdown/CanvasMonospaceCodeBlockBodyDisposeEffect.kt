/*
 * Clears the shared touch-handling flag when the effect is disposed, so no touch stays marked as
 * active.
 */
package com.ai.assistance.operit.ui.common.markdown

import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.MutableState

class CanvasMonospaceCodeBlockBodyDisposeEffect(
        private val isHandlingTouchState: MutableState<Boolean>
) : DisposableEffectResult {

        override fun dispose() {
                isHandlingTouchState.value = false
        }
}
