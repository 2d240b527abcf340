package com.ai.assistance.operit.services.core

import com.ai.assistance.operit.data.model.ModelConfigData
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll

/**
 * Body of the `transformLatest` step that maps a (configId, modelIndex) pair to the
 * matching model config's flow.
 */
class EffectiveChatConfigTransform(private val delegate: ApiConfigDelegate) {
    suspend operator fun invoke(collector: FlowCollector<ModelConfigData>, pair: Pair<String, Int>) {
        val (configId, modelIndex) = pair
        val flow = EffectiveChatConfigMap(
            delegate.modelConfigManager.getModelConfigFlow(configId),
            delegate,
            modelIndex,
        )
        // Runs until a newer pair arrives and transformLatest cancels it, so a changed modelIndex
        // alone also restarts the config subscription.
        collector.emitAll(flow)
    }
}
