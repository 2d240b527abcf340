/*
 * Publishes a draft through the rescue plugin manager and reports the outcome into Compose state:
 * success sets the completed flag and a published message, failure shows the error text or a
 * generic failure string.
 */
package com.ai.assistance.operit.ui.features.chat.components.part

import android.content.Context

import androidx.compose.runtime.MutableState

import com.ai.assistance.operit.R
import com.ai.assistance.operit.rescue.plugins.RescuePluginManager

internal suspend fun publishSelveMexDraft(
    context: Context,
    draftId: String,
    completed: MutableState<Boolean>,
    feedback: MutableState<String>,
    running: MutableState<Boolean>
) {
    runCatching {
        RescuePluginManager.get(context).publishDraft(draftId)
    }.onSuccess {
        completed.value = true
        feedback.value = context.getString(R.string.rescue_plugin_comment_published)
    }.onFailure { error ->
        feedback.value = error.message ?: context.getString(R.string.selvemex_action_failed)
    }
    // Runs after either outcome, since runCatching catches every throwable, so the running flag is
    // cleared whenever the call returns.
    running.value = false
}
