/*
 * Function object returning the visibility transition's current segment, read anew on every call
 * rather than captured once.
 */
package com.ai.assistance.operit.ui.main.components

import androidx.compose.animation.core.Transition

internal class AlphaSegmentGetter(
    private val transition: Transition<ScreenVisibility>
) : () -> Transition.Segment<ScreenVisibility> {
    override fun invoke(): Transition.Segment<ScreenVisibility> =
        transition.segment
}
