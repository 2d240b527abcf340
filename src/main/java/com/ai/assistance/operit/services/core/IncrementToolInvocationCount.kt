package com.ai.assistance.operit.services.core

/**
 * Adds one tool invocation to this chat's current turn count.
 */
internal suspend fun MessageProcessingDelegate.incrementToolInvocationCount(chatId: String) {
    incrementCurrentTurnToolInvocationCount(chatId)
}
