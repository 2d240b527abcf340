/*
 * Each collect call runs its own upstream collection through a fresh ContextLengthCollector, so
 * values arrive in upstream order with no buffering.
 */
package com.ai.assistance.operit.services.core

import com.ai.assistance.operit.data.model.ModelConfigData
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * Trivial projection flow that pipes [ModelConfigData] emissions to `contextLength`.
 */
class ContextLengthFlow(private val upstream: Flow<ModelConfigData>) : Flow<Float> {
    override suspend fun collect(collector: FlowCollector<Float>) {
        // Suspends until the upstream flow completes.
        upstream.collect(ContextLengthCollector(collector))
    }
}
