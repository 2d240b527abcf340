/*
 * Reads KEY_SHOW_STATUS_TAGS from each Preferences snapshot, using true when the key is absent,
 * and forwards that Boolean to the wrapped collector.
 */
package com.ai.assistance.operit.data.preferences

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.FlowCollector

class ShowStatusTagsCollector(
    private val collector: FlowCollector<Boolean>
) : FlowCollector<Preferences> {
    override suspend fun emit(preferences: Preferences) {
        val showTags = preferences[UserPreferencesManager.KEY_SHOW_STATUS_TAGS] ?: true // 默认启用显示
        collector.emit(showTags)
    }
}
