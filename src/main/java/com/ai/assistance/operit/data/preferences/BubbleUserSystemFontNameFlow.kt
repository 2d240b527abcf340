package com.ai.assistance.operit.data.preferences

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class BubbleUserSystemFontNameFlow(private val thisUnsafeTransform: Flow<Preferences>) : Flow<String> {
    override suspend fun collect(collector: FlowCollector<String>) {
        // Nothing is read until collected; then each snapshot emits one font name.
        thisUnsafeTransform.collect(BubbleUserSystemFontNameCollector(collector))
    }
}
