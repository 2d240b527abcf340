package com.ai.assistance.operit.data.preferences

import androidx.datastore.preferences.core.Preferences

class AiMarkdownLetterSpacingCollector(
        private val downstream: kotlinx.coroutines.flow.FlowCollector<Float>
) : kotlinx.coroutines.flow.FlowCollector<Preferences> {
    override suspend fun emit(value: Preferences) {
        // Unset spacing defaults to 0f, and negative stored values are forwarded as they are.
        return downstream.emit(value[UserPreferencesManager.AI_MARKDOWN_LETTER_SPACING]
                ?: 0f)
    }
}
