/*
 * Runs a vertical fling through flingOffset with the negated y velocity and the current maximum,
 * writing each reported offset to verticalOffsetPx. Unless the scroll is programmatic, each step
 * also recomputes autoScrollEnabled, so a user fling that ends near the bottom resumes following
 * new content.
 */
package com.ai.assistance.operit.ui.common.markdown

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.DecayAnimationSpec
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.unit.Velocity

internal suspend fun canvasMonospaceVerticalFling(
    verticalFlingAnim: Animatable<Float, AnimationVector1D>,
    velocity: Velocity,
    currentVerticalOffsetPx: State<Float>,
    currentMaxVerticalOffsetPx: State<Float>,
    verticalOffsetPx: MutableState<Float>,
    isProgrammaticScroll: MutableState<Boolean>,
    autoScrollEnabled: MutableState<Boolean>,
    flingDecay: DecayAnimationSpec<Float>
) {
    flingOffset(
        flingDecay,
        verticalFlingAnim,
        currentVerticalOffsetPx.value,
        -velocity.y,
        currentMaxVerticalOffsetPx.value
    ) { offset ->
        verticalOffsetPx.value = offset
        // With a maximum of 1000, an offset of 930 turns auto-scroll on and 900 turns it off.
        if (!isProgrammaticScroll.value) {
            // Keep following new content while the fling ends within 80px of the bottom
            autoScrollEnabled.value =
                offset >= currentMaxVerticalOffsetPx.value - 80f
        }
    }
}
