package com.ai.assistance.operit.services.core

/**
 * Passes all four arguments unchanged to onTokenLimitExceeded.
 */
private suspend fun MessageProcessingDelegate.notifyTokenLimitExceeded(activeChatId: String, effectiveRoleCardId: String, isGroupOrchestrationTurn: Boolean, groupParticipantNamesText: String) {
    onTokenLimitExceeded(activeChatId, effectiveRoleCardId, isGroupOrchestrationTurn, groupParticipantNamesText)
}
