/*
 * Reads KEY_SHOW_MODEL_PROVIDER from each Preferences snapshot, falling back to false when unset,
 * and passes one Boolean downstream per snapshot received.
 */
package com.ai.assistance.operit.data.preferences

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.FlowCollector

class ShowModelProviderCollector(
    private val collector: FlowCollector<Boolean>
) : FlowCollector<Preferences> {
    override suspend fun emit(preferences: Preferences) {
        val showProvider = preferences[UserPreferencesManager.KEY_SHOW_MODEL_PROVIDER] ?: false // 默认不显示
        collector.emit(showProvider)
    }
}
