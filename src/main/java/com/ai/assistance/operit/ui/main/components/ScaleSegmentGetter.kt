/*
 * Function object giving the scale animation the transition's current segment, fetched afresh on
 * each invocation, not cached.
 */
package com.ai.assistance.operit.ui.main.components

import androidx.compose.animation.core.Transition

internal class ScaleSegmentGetter(
    private val transition: Transition<ScreenVisibility>
) : () -> Transition.Segment<ScreenVisibility> {
    override fun invoke(): Transition.Segment<ScreenVisibility> =
        transition.segment
}
