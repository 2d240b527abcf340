/*
 * Fills the info popup with the memory auto-update title and a detail text built by the caller's
 * suspend function.
 */
package com.ai.assistance.operit.ui.features.chat.components.style.input.classic

import android.content.Context
import androidx.compose.runtime.MutableState
import com.ai.assistance.operit.R

private suspend fun loadMemoryAutoSaveDetail(
    context: Context,
    buildMemoryAutoSaveDetail: suspend () -> String,
    infoPopupContent: MutableState<Pair<String, String>?>
) {
    // The builder finishes before the pair is assigned, so the popup keeps its old value until
    // then.
    infoPopupContent.value =
        context.getString(R.string.memory_auto_update) to buildMemoryAutoSaveDetail()
}
