package com.ai.assistance.operit.data.preferences

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * Each preferences snapshot yields the bubble image render mode; "tiled_nine_slice" when the key
 * is absent.
 */
class BubbleImageRenderModeFlow(private val upstream: Flow<Preferences>) : Flow<String> {
    override suspend fun collect(collector: FlowCollector<String>) {
        upstream.collect { value ->
          val result = value[UserPreferencesManager.BUBBLE_IMAGE_RENDER_MODE] ?: "tiled_nine_slice"
          collector.emit(result)
        }
    }
}
