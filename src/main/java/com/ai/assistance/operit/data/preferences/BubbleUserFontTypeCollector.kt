package com.ai.assistance.operit.data.preferences

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.FlowCollector

class BubbleUserFontTypeCollector(private val downstream: FlowCollector<String>) : FlowCollector<Preferences> {
    override suspend fun emit(preferences: Preferences) {
        val storedValue = preferences.get<String>(UserPreferencesManager.BUBBLE_USER_FONT_TYPE)
        // With no stored BUBBLE_USER_FONT_TYPE, "system" is emitted, so collectors never see null
        // here.
        val fontType = if (storedValue == null) "system" else storedValue
        downstream.emit(fontType)
    }
}
