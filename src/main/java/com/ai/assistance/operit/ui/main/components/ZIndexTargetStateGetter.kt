/*
 * Function object handing out the transition's target state, looked up again on every call.
 */
package com.ai.assistance.operit.ui.main.components

import androidx.compose.animation.core.Transition

internal class ZIndexTargetStateGetter(
    private val transition: Transition<ScreenVisibility>
) : () -> Any? {
    override fun invoke(): Any? = transition.targetState
}
