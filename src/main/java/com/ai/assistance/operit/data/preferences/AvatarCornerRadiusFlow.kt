package com.ai.assistance.operit.data.preferences

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * Each upstream Preferences snapshot yields exactly one Float; nothing is filtered or deduplicated
 * here.
 */
class AvatarCornerRadiusFlow(
    private val upstream: Flow<Preferences>
) : Flow<Float> {
    override suspend fun collect(collector: FlowCollector<Float>) {
        upstream.collect(AvatarCornerRadiusCollector(collector))
    }
}
