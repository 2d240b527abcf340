/*
 * Exposes the user bubble text color as a Flow<Int?> by collecting the preferences flow through
 * UserTextColorCollector.
 */
package com.ai.assistance.operit.data.preferences

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * 用户消息文字颜色流
 */
class UserTextColorFlow(private val upstream: Flow<Preferences>) : Flow<Int?> {
    override suspend fun collect(collector: FlowCollector<Int?>) {
        // Each collect call subscribes to upstream with a new collector, and every snapshot is
        // forwarded, even when the color did not change.
        upstream.collect(UserTextColorCollector(collector))
    }
}
