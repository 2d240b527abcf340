package com.ai.assistance.operit.data.preferences

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * Same shape as map 66 but reads BUBBLE_AI_IMAGE_URI instead.
 */
class UserPreferencesManagerSpecialMap67(private val upstream: Flow<Preferences>) : Flow<String?> {
    override suspend fun collect(collector: FlowCollector<String?>) = upstream.collect(UserPreferencesManagerSpecialMap67Collector<Any?>(collector))
}
