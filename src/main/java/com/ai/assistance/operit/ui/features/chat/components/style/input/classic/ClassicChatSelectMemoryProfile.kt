/*
 * Switches the active memory profile in user preferences, then refreshes the chat function of
 * EnhancedAIService. Because of this order, the refresh starts only after setActiveProfile has
 * returned.
 */
package com.ai.assistance.operit.ui.features.chat.components.style.input.classic

import android.content.Context
import com.ai.assistance.operit.api.chat.EnhancedAIService
import com.ai.assistance.operit.data.model.FunctionType
import com.ai.assistance.operit.data.preferences.UserPreferencesManager

internal suspend fun selectMemoryProfile(
    userPreferencesManager: UserPreferencesManager,
    selectedId: String,
    context: Context
) {
    userPreferencesManager.setActiveProfile(selectedId)
    EnhancedAIService.refreshServiceForFunction(context, FunctionType.CHAT)
}
