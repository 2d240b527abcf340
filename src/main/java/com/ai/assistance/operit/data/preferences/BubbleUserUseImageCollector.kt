package com.ai.assistance.operit.data.preferences

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.FlowCollector

/**
 * Collector that transforms Preferences into a Boolean indicating whether the user bubble uses an image
 */
class BubbleUserUseImageCollector(private val collector: FlowCollector<Boolean>) : FlowCollector<Preferences> {
    /**
     * A missing key emits false, so an unset preference reads as no image.
     */
    override suspend fun emit(value: Preferences) {
        collector.emit(value[UserPreferencesManager.BUBBLE_USER_USE_IMAGE] ?: false)
    }
}
