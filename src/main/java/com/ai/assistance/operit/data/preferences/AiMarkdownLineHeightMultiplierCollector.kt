package com.ai.assistance.operit.data.preferences

import androidx.datastore.preferences.core.Preferences

class AiMarkdownLineHeightMultiplierCollector(
        private val downstream: kotlinx.coroutines.flow.FlowCollector<Float>
) : kotlinx.coroutines.flow.FlowCollector<Preferences> {
    override suspend fun emit(value: Preferences) {
        // An unset multiplier defaults to 1f, and stored values are passed on without range
        // checks.
        return downstream.emit(value[UserPreferencesManager.AI_MARKDOWN_LINE_HEIGHT_MULTIPLIER]
                ?: 1f)
    }
}
