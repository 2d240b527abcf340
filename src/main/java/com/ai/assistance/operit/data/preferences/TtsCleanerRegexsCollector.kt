package com.ai.assistance.operit.data.preferences

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.FlowCollector

class TtsCleanerRegexsCollector<T>(
        private val downstream: FlowCollector<List<String>>
) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        val preferences = value as Preferences
        val regexs = preferences.get(SpeechServicesPreferences.TTS_CLEANER_REGEXS)
        // Only a missing key falls back to the defaults; a stored empty collection emits an empty
        // list.
        val result = regexs?.toList() ?: SpeechServicesPreferences.DEFAULT_TTS_CLEANER_REGEXS
        downstream.emit(result)
    }
}
