/*
 * Exposes the stored AI bubble image URI as a nullable String flow.
 */
package com.ai.assistance.operit.data.preferences

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * Same shape as [BubbleUserImageUriFlow] but reads BUBBLE_AI_IMAGE_URI instead.
 */
class BubbleAiImageUriFlow(private val upstream: Flow<Preferences>) : Flow<String?> {
    /**
     * Every collect restarts the upstream collection, and an unset URI arrives as null.
     */
    override suspend fun collect(collector: FlowCollector<String?>) = upstream.collect(BubbleAiImageUriCollector(collector))
}
