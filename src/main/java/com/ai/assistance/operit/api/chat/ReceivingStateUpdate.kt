package com.ai.assistance.operit.api.chat

import com.ai.assistance.operit.R
import com.ai.assistance.operit.data.model.InputProcessingState

/**
 * Sets the input processing state to [InputProcessingState.Receiving] when the first
 * stream chunk arrives. Invoked on the Main dispatcher.
 */
internal class ReceivingStateUpdate(private val service: EnhancedAIService) {

    operator fun invoke() {
        // The text is looked up through the service's context on every call, so it follows that
        // context's current locale.
        val receivingMessage = service.context.getString(R.string.enhanced_receiving_response)
        service._inputProcessingState.value =
            InputProcessingState.Receiving(receivingMessage)
    }
}
