package com.ai.assistance.operit.data.preferences

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.FlowCollector

class BubbleUserImageUriCollector<T>(private val collector: FlowCollector<String?>) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        // This cast holds when fed by the wrapper, whose upstream is a Flow<Preferences>.
        val preferences = value as Preferences
        collector.emit(preferences[UserPreferencesManager.BUBBLE_USER_IMAGE_URI])
    }
}
