/*
 * Adapts each DataStore Preferences snapshot into the TTS cleaner regex list, emitting the stored
 * set converted to a list, or the default list when the key is absent.
 */
package com.ai.assistance.operit.data.preferences

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.FlowCollector

class TtsCleanerRegexsCollector(
        private val downstream: FlowCollector<List<String>>
) : FlowCollector<Preferences> {
    override suspend fun emit(preferences: Preferences) {
        val regexs = preferences.get(SpeechServicesPreferences.TTS_CLEANER_REGEXS)
        val result = regexs?.toList() ?: SpeechServicesPreferences.DEFAULT_TTS_CLEANER_REGEXS
        downstream.emit(result)
    }
}
