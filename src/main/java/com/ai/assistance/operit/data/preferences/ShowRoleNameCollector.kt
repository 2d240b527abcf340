/*
 * Reads KEY_SHOW_ROLE_NAME from each Preferences snapshot, using true when the key is absent, and
 * forwards that Boolean to the wrapped collector.
 */
package com.ai.assistance.operit.data.preferences

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.FlowCollector

class ShowRoleNameCollector(
    private val collector: FlowCollector<Boolean>
) : FlowCollector<Preferences> {
    override suspend fun emit(preferences: Preferences) {
        val showName = preferences[UserPreferencesManager.KEY_SHOW_ROLE_NAME] ?: true // 默认显示
        collector.emit(showName)
    }
}
