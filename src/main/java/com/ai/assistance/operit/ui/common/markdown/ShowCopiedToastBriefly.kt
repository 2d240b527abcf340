/*
 * Sets the copied flag for 1.5 seconds and then clears it, suspending the caller meanwhile.
 */
package com.ai.assistance.operit.ui.common.markdown

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.delay

internal suspend fun showCopiedToastBriefly(showCopiedToast: MutableState<Boolean>) {
    showCopiedToast.value = true
    delay(1500)
    showCopiedToast.value = false
}
