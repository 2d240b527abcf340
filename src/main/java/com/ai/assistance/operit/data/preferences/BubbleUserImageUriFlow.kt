package com.ai.assistance.operit.data.preferences

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * Emits BUBBLE_USER_IMAGE_URI on every upstream emission; an absent key yields null.
 */
class BubbleUserImageUriFlow(private val upstream: Flow<Preferences>) : Flow<String?> {
    override suspend fun collect(collector: FlowCollector<String?>) = upstream.collect(BubbleUserImageUriCollector(collector))
}
