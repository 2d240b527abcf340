package com.ai.assistance.operit.services.core

/**
 * Counts one more tool invocation for the chat's current turn.
 */
private suspend fun MessageProcessingDelegate.incrementToolInvocationCount(chatId: String) {
    incrementCurrentTurnToolInvocationCount(chatId)
}
