package com.ai.assistance.operit.data.preferences

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.FlowCollector

class BubbleUserSystemFontNameCollector<T>(private val thisUnsafeFlow: FlowCollector<String>) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        val it = value as Preferences
        val storedValue = it.get<String>(UserPreferencesManager.BUBBLE_USER_SYSTEM_FONT_NAME)
        // An absent BUBBLE_USER_SYSTEM_FONT_NAME falls back to "default", keeping every emitted
        // value non-null.
        var systemFontName = if (storedValue == null) "default" else storedValue
        thisUnsafeFlow.emit(systemFontName)
    }
}
