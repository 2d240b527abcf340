package com.ai.assistance.operit.api.chat

import com.ai.assistance.operit.util.stream.TextStreamEvent
import com.ai.assistance.operit.util.stream.TextStreamEventCarrier
import com.ai.assistance.operit.util.stream.TextStreamRevisionTracker

import kotlinx.coroutines.sync.Mutex

/**
 * Subscribes to a [TextStreamEventCarrier]'s event channel and processes every incoming
 * [TextStreamEvent] through a [RevisionEventHandler].
 */
internal class RevisionEventCollector(
    private val carrier: TextStreamEventCarrier,
    private val execContext: EnhancedAIService.MessageExecutionContext,
    private val revisionMutex: Mutex,
    private val revisionTracker: TextStreamRevisionTracker
) {

    /**
     * Collects all events from [carrier.eventChannel] and delegates each one to a
     * [RevisionEventHandler].
     */
    suspend operator fun invoke() {
        // Events are handled one at a time in arrival order. A fresh handler per event is fine
        // because it keeps no state of its own.
        carrier.eventChannel.collect { event ->
            RevisionEventHandler(execContext, revisionMutex, revisionTracker)(event)
        }
    }
}
