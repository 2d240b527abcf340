package com.ai.assistance.operit.data.preferences

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.FlowCollector

class OnColorModeCollector(
    private val downstream: FlowCollector<String>
) : FlowCollector<Preferences> {
    override suspend fun emit(value: Preferences) {
        // An absent key yields "auto"; a stored value is passed through with no check against
        // allowed modes.
        val result = value[UserPreferencesManager.KEY_ON_COLOR_MODE] ?: "auto"
        downstream.emit(result)
    }
}
