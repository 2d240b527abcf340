/*
 * Function object handing the z-index animation the transition's current segment, looked up again
 * on every call.
 */
package com.ai.assistance.operit.ui.main.components

import androidx.compose.animation.core.Transition

internal class ZIndexSegmentGetter(
    private val transition: Transition<ScreenVisibility>
) : () -> Transition.Segment<ScreenVisibility> {
    override fun invoke(): Transition.Segment<ScreenVisibility> =
        transition.segment
}
