/*
 * Turns a press from a tap gesture into an awaited modifier action. The press position becomes an
 * x/y payload, and the call suspends until the dispatch returns.
 */
package com.ai.assistance.operit.ui.common.composedsl

import androidx.compose.foundation.gestures.PressGestureScope
import androidx.compose.ui.geometry.Offset

internal suspend fun composeDslTapPressHandler(
    pressActionId: String,
    onActionAwait: (suspend (String, Any?) -> Unit)?,
    nodeInfo: ComposeDslDebugNodeInfo,
    scope: PressGestureScope,
    offset: Offset
) {
    val payload = mapOf("x" to offset.x, "y" to offset.y)
    dispatchComposeDslModifierActionAwait(
        modifierType = "tapGestures.onPress",
        actionId = pressActionId,
        payload = payload,
        onActionAwait = onActionAwait,
        nodeInfo = nodeInfo
    )
}
