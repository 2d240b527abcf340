/*
 * A press handler with the same parameters that ignores both arguments and returns Unit at once.
 */
package com.ai.assistance.operit.ui.common.composedsl

import androidx.compose.foundation.gestures.PressGestureScope
import androidx.compose.ui.geometry.Offset

internal suspend fun composeDslTapPressHandlerEmpty(
    scope: PressGestureScope,
    offset: Offset
) = Unit
