package com.ai.assistance.operit.data.preferences

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.FlowCollector

class BubbleUserUseCustomFontCollector(private val downstream: FlowCollector<Boolean>) : FlowCollector<Preferences> {
    override suspend fun emit(preferences: Preferences) {
        val storedValue = preferences.get<Boolean>(UserPreferencesManager.BUBBLE_USER_USE_CUSTOM_FONT)
        // A missing BUBBLE_USER_USE_CUSTOM_FONT entry reads as false, so downstream always
        // receives a non-null Boolean.
        val useCustomFont = if (storedValue == null) false else storedValue
        downstream.emit(useCustomFont)
    }
}
