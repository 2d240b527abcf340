/*
 * Exposes the overlay mode as a flow: each collect collects the upstream preferences flow anew
 * through ChatHeaderOverlayModeCollector.
 */
package com.ai.assistance.operit.data.preferences

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class ChatHeaderOverlayModeFlow(private val upstream: Flow<Preferences>) : Flow<Boolean> {
    override suspend fun collect(collector: FlowCollector<Boolean>) {
        upstream.collect(ChatHeaderOverlayModeCollector(collector))
    }
}
