/*
 * Reads the loop flag from each preferences snapshot and forwards it downstream.
 */
package com.ai.assistance.operit.data.preferences

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.FlowCollector

/** Collector for video background loop flow */
class VideoBackgroundLoopFlowCollector(private val downstream: FlowCollector<Boolean>) :
        FlowCollector<Preferences> {
    override suspend fun emit(value: Preferences) {
        // Unlike the sibling flags, an absent key defaults to true, so looping stays on until
        // false is stored.
        val loop = value[UserPreferencesManager.VIDEO_BACKGROUND_LOOP] ?: true
        downstream.emit(loop)
    }
}
