package com.ai.assistance.operit.data.preferences

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.FlowCollector

class BubbleUserCustomFontPathCollector(private val downstream: FlowCollector<String?>) : FlowCollector<Preferences> {
    override suspend fun emit(preferences: Preferences) {
        // No default is applied, so an unset BUBBLE_USER_CUSTOM_FONT_PATH reaches collectors as
        // null.
        val customFontPath = preferences.get<String>(UserPreferencesManager.BUBBLE_USER_CUSTOM_FONT_PATH)
        downstream.emit(customFontPath)
    }
}
