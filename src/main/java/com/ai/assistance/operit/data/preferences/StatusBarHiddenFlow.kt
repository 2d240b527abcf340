package com.ai.assistance.operit.data.preferences

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/** 隐藏状态栏 */
class StatusBarHiddenFlow(private val upstream: Flow<Preferences>) : Flow<Boolean> {
    override suspend fun collect(collector: FlowCollector<Boolean>) {
        // Emits once per upstream snapshot, including repeated values, because nothing here
        // removes duplicates.
        upstream.collect(StatusBarHiddenCollector(collector))
    }
}
