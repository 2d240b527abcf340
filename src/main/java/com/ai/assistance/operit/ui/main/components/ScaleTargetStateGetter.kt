/*
 * Function object returning the transition's target state, fetched afresh on each invocation.
 */
package com.ai.assistance.operit.ui.main.components

import androidx.compose.animation.core.Transition

internal class ScaleTargetStateGetter(
    private val transition: Transition<ScreenVisibility>
) : () -> Any? {
    override fun invoke(): Any? = transition.targetState
}
