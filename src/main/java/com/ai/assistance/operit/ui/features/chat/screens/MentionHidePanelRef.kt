/*
 * Callable as a plain () -> Unit; each call asks the held view model to hide the mention
 * suggestion panel.
 */
package com.ai.assistance.operit.ui.features.chat.screens

import com.ai.assistance.operit.ui.features.chat.viewmodel.ChatViewModel

internal class MentionHidePanelRef(
    private val viewModel: ChatViewModel
) : () -> Unit {
    override fun invoke() {
        viewModel.hideMentionSuggestionPanel()
    }
}
