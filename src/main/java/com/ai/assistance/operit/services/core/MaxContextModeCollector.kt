/*
 * Receives ModelConfigData values and forwards each one's enableMaxContextMode flag to the wrapped
 * Boolean collector.
 */
package com.ai.assistance.operit.services.core

import com.ai.assistance.operit.data.model.ModelConfigData
import kotlinx.coroutines.flow.FlowCollector

class MaxContextModeCollector(
    private val downstream: FlowCollector<Boolean>,
) : FlowCollector<ModelConfigData> {
    override suspend fun emit(value: ModelConfigData) {
        // Suspends until the downstream collector has handled the flag.
        downstream.emit(value.enableMaxContextMode)
    }
}
