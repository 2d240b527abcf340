/*
 * Runs a horizontal fling by passing the current offset, the negated x velocity and the current
 * maximum to flingOffset. flingOffset reports each new offset through the callback, which writes
 * it into horizontalOffsetPx.
 */
package com.ai.assistance.operit.ui.common.markdown

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.DecayAnimationSpec
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.unit.Velocity

internal suspend fun canvasMonospaceHorizontalFling(
    horizontalFlingAnim: Animatable<Float, AnimationVector1D>,
    velocity: Velocity,
    currentHorizontalOffsetPx: State<Float>,
    currentMaxHorizontalOffsetPx: State<Float>,
    horizontalOffsetPx: MutableState<Float>,
    flingDecay: DecayAnimationSpec<Float>
) {
    flingOffset(
        flingDecay,
        horizontalFlingAnim,
        currentHorizontalOffsetPx.value,
        -velocity.x,
        currentMaxHorizontalOffsetPx.value
    ) { offset ->
        horizontalOffsetPx.value = offset
    }
}
