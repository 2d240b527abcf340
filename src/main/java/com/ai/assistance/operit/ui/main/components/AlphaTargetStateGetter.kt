/*
 * Function object returning the visibility transition's target state, read anew on each call.
 */
package com.ai.assistance.operit.ui.main.components

import androidx.compose.animation.core.Transition

internal class AlphaTargetStateGetter(
    private val transition: Transition<ScreenVisibility>
) : () -> Any? {
    override fun invoke(): Any? = transition.targetState
}
