/*
 * Each collect call runs its own upstream collection through a fresh MaxContextModeCollector, so
 * flags arrive in upstream order with no buffering.
 */
package com.ai.assistance.operit.services.core

import com.ai.assistance.operit.data.model.ModelConfigData
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * Trivial projection flow that pipes [ModelConfigData] emissions to `enableMaxContextMode`.
 */
class MaxContextModeFlow(private val upstream: Flow<ModelConfigData>) : Flow<Boolean> {
    override suspend fun collect(collector: FlowCollector<Boolean>) {
        // Suspends until the upstream flow completes.
        upstream.collect(MaxContextModeCollector(collector))
    }
}
