/*
 * Turns each preferences snapshot into its stored user bubble text color and passes it to the
 * wrapped Int? collector.
 */
package com.ai.assistance.operit.data.preferences

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.FlowCollector

internal class UserTextColorCollector(private val downstream: FlowCollector<Int?>) : FlowCollector<Preferences> {
    override suspend fun emit(value: Preferences) {
        // If the key was never written, the lookup yields null, and that null is emitted rather
        // than skipped.
        downstream.emit(value[UserPreferencesManager.BUBBLE_USER_TEXT_COLOR])
    }
}
