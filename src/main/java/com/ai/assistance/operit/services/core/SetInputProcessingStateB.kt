package com.ai.assistance.operit.services.core

import com.ai.assistance.operit.data.model.InputProcessingState

/**
 * Sets the input processing state only for activeChatId.
 */
private suspend fun MessageProcessingDelegate.setInputProcessingState(activeChatId: String, state: InputProcessingState) {
    setChatInputProcessingState(activeChatId, state)
}
