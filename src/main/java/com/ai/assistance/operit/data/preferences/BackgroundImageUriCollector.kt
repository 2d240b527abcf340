/*
 * Forwards each preferences snapshot downstream as its background image URI.
 */
package com.ai.assistance.operit.data.preferences

import androidx.datastore.preferences.core.Preferences

import kotlinx.coroutines.flow.FlowCollector

class BackgroundImageUriCollector(
    private val collector: FlowCollector<String?>
) : FlowCollector<Preferences> {
    override suspend fun emit(value: Preferences) {
        // Emits null when no URI is stored, with no default substituted.
        collector.emit(value[UserPreferencesManager.BACKGROUND_IMAGE_URI])
    }
}
