package com.ai.assistance.operit.services.core

import com.ai.assistance.operit.data.model.ActivePrompt
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.emitAll

/**
 * Body of the `transformLatest` step for the active prompt: for a character card it emits the
 * card's flow combined with the active config id, for a character group just the active config id.
 */
class EffectiveChatConfigIdTransform(private val delegate: ApiConfigDelegate) {
    suspend operator fun invoke(collector: FlowCollector<String?>, prompt: ActivePrompt) {
        // The when must cover every ActivePrompt kind, so adding one means adding a branch here.
        // Groups ignore card data and follow the active config id alone.
        val flow: Flow<String?> = when (prompt) {
            is ActivePrompt.CharacterCard -> combine(
                delegate.characterCardManager.getCharacterCardFlow(prompt.id),
                delegate.activeConfigId,
                EffectiveChatConfigIdCombiner(),
            )
            is ActivePrompt.CharacterGroup -> delegate.activeConfigId
        }
        // Suspends while the chosen flow runs; a newer prompt cancels this through
        // transformLatest.
        collector.emitAll(flow)
    }
}
