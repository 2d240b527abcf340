package com.ai.assistance.operit.data.preferences

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * 气泡颜色流
 */
class BubbleAiBubbleColorFlow(private val upstream: Flow<Preferences>) : Flow<Int?> {
    /**
     * Emits once per upstream Preferences change, even when the change is to an unrelated key.
     */
    override suspend fun collect(collector: FlowCollector<Int?>) {
        upstream.collect(BubbleAiBubbleColorCollector(collector))
    }
}
