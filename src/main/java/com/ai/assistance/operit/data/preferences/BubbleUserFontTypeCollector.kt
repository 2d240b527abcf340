package com.ai.assistance.operit.data.preferences

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.FlowCollector

class BubbleUserFontTypeCollector<T>(private val thisUnsafeFlow: FlowCollector<String>) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        val it = value as Preferences
        val storedValue = it.get<String>(UserPreferencesManager.BUBBLE_USER_FONT_TYPE)
        // With no stored BUBBLE_USER_FONT_TYPE, "system" is emitted, so collectors never see null
        // here.
        var fontType = if (storedValue == null) "system" else storedValue
        thisUnsafeFlow.emit(fontType)
    }
}
