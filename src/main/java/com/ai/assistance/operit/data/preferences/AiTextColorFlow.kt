/*
 * Exposes the AI bubble text color as a Flow<Int?> by collecting the preferences flow through
 * AiTextColorCollector.
 */
package com.ai.assistance.operit.data.preferences

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * AI消息文字颜色流
 */
class AiTextColorFlow(private val upstream: Flow<Preferences>) : Flow<Int?> {
    override suspend fun collect(collector: FlowCollector<Int?>) {
        // Each collect call subscribes to upstream with a new collector, and every snapshot is
        // forwarded, even when the color did not change.
        upstream.collect(AiTextColorCollector(collector))
    }
}
