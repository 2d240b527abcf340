package com.ai.assistance.operit.data.preferences

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.FlowCollector

class AiMarkdownParagraphSpacingCollector(
    private val downstream: FlowCollector<Float>
) : FlowCollector<Preferences> {
    override suspend fun emit(value: Preferences) {
        // A missing key falls back to 12f, so every snapshot still emits a value.
        val _value = value[UserPreferencesManager.AI_MARKDOWN_PARAGRAPH_SPACING] ?: 12f
        downstream.emit(_value)
    }
}
