/*
 * Receives ModelConfigData values and forwards each one's maxContextLength to the wrapped Float
 * collector.
 */
package com.ai.assistance.operit.services.core

import com.ai.assistance.operit.data.model.ModelConfigData
import kotlinx.coroutines.flow.FlowCollector

class MaxContextLengthCollector(
    private val downstream: FlowCollector<Float>,
) : FlowCollector<ModelConfigData> {
    override suspend fun emit(value: ModelConfigData) {
        // Suspends until the downstream collector has handled the value.
        downstream.emit(value.maxContextLength)
    }
}
