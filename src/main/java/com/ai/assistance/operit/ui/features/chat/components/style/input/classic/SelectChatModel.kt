/*
 * Points the chat function at a chosen config and model index, then refreshes the chat service so
 * it uses them.
 */
package com.ai.assistance.operit.ui.features.chat.components.style.input.classic

import android.content.Context

import com.ai.assistance.operit.api.chat.EnhancedAIService
import com.ai.assistance.operit.data.model.FunctionType
import com.ai.assistance.operit.data.preferences.FunctionalConfigManager

internal suspend fun selectChatModel(
    functionalConfigManager: FunctionalConfigManager,
    selectedId: String,
    modelIndex: Int,
    context: Context,
) {
    functionalConfigManager.setConfigForFunction(FunctionType.CHAT, selectedId, modelIndex)
    // The refresh comes after the save so it reads the new choice.
    EnhancedAIService.refreshServiceForFunction(context, FunctionType.CHAT)
}
