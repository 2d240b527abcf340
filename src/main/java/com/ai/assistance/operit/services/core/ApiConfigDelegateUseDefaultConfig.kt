package com.ai.assistance.operit.services.core

import com.ai.assistance.operit.api.chat.EnhancedAIService

/**
 * Only forwards to onConfigChanged; this function saves no settings itself.
 */
suspend fun ApiConfigDelegate.useDefaultConfig(enhancedAiService: EnhancedAIService) {
    onConfigChanged(enhancedAiService)
}
