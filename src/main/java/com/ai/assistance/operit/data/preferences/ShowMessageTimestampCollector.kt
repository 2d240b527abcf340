package com.ai.assistance.operit.data.preferences

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.FlowCollector

public class ShowMessageTimestampCollector(private val collector: FlowCollector<Boolean>):
    FlowCollector<Preferences> {
    public override suspend fun emit(value: Preferences) {
        val prefs: Preferences = value
        // Unset timestamp flag reads as false until a value is stored under the key.
        collector.emit(prefs.get(UserPreferencesManager.KEY_SHOW_MESSAGE_TIMESTAMP) ?: false)
    }
}
