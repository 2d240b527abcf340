/*
 * Scrolls to the bottom with animation, first invoking the latest-messages callback when newer
 * history exists.
 */
package com.ai.assistance.operit.ui.features.chat.components

import androidx.compose.foundation.ScrollState
import androidx.compose.runtime.State

internal suspend fun scrollToLatestMessages(
    scrollState: ScrollState,
    currentHasNewerDisplayHistory: State<Boolean>,
    currentOnRequestLatestMessages: State<(() -> Unit)?>
) {
    if (currentHasNewerDisplayHistory.value) {
        currentOnRequestLatestMessages.value?.invoke()
    }
    // The target is read once here, so content that grows later in the animation is not followed.
    scrollState.animateScrollTo(scrollState.maxValue)
}
