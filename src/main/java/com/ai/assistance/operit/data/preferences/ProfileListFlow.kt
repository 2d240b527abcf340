package com.ai.assistance.operit.data.preferences

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/** 获取角色卡列表 */
class ProfileListFlow(private val upstream: Flow<Preferences>) : Flow<List<String>> {
    override suspend fun collect(collector: FlowCollector<List<String>>) {
        // Every emitted list contains "default", even when stored data is missing or unparsable.
        upstream.collect(ProfileListCollector(collector))
    }
}
