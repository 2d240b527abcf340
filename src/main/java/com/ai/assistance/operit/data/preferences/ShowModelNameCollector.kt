/*
 * Reads KEY_SHOW_MODEL_NAME from each Preferences snapshot, using false when the key is absent,
 * and forwards that Boolean to the wrapped collector.
 */
package com.ai.assistance.operit.data.preferences

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.FlowCollector

class ShowModelNameCollector(
    private val collector: FlowCollector<Boolean>
) : FlowCollector<Preferences> {
    override suspend fun emit(preferences: Preferences) {
        val showName = preferences[UserPreferencesManager.KEY_SHOW_MODEL_NAME] ?: false // 默认不显示
        collector.emit(showName)
    }
}
