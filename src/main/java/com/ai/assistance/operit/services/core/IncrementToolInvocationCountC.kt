package com.ai.assistance.operit.services.core

/**
 * Each call adds exactly one invocation to the current turn.
 */
private suspend fun MessageProcessingDelegate.incrementToolInvocationCount(chatId: String) {
    incrementCurrentTurnToolInvocationCount(chatId)
}
