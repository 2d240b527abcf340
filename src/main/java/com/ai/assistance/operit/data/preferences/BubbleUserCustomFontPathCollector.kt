package com.ai.assistance.operit.data.preferences

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.FlowCollector

class BubbleUserCustomFontPathCollector<T>(private val thisUnsafeFlow: FlowCollector<String?>) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        val it = value as Preferences
        // No default is applied, so an unset BUBBLE_USER_CUSTOM_FONT_PATH reaches collectors as
        // null.
        val customFontPath = it.get<String>(UserPreferencesManager.BUBBLE_USER_CUSTOM_FONT_PATH)
        thisUnsafeFlow.emit(customFontPath)
    }
}
