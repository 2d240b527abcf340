package com.ai.assistance.operit.services.core

import com.ai.assistance.operit.data.model.InputProcessingState

/**
 * Forwards the state for this chat unchanged to setChatInputProcessingState.
 */
internal suspend fun MessageProcessingDelegate.setInputProcessingState(activeChatId: String, state: InputProcessingState) {
    setChatInputProcessingState(activeChatId, state)
}
