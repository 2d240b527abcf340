package com.ai.assistance.operit.api.chat

import com.ai.assistance.operit.util.stream.TextStreamEvent
import com.ai.assistance.operit.util.stream.TextStreamEventType
import com.ai.assistance.operit.util.stream.TextStreamRevisionTracker

import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

/**
 * Processes a single [TextStreamEvent] from the revision stream during a chat conversation.
 *
 * For every event: forwards it to the execution context's event channel. For
 * [TextStreamEventType.SAVEPOINT] events: records a savepoint in the
 * [TextStreamRevisionTracker]. For [TextStreamEventType.ROLLBACK] events: rolls back the
 * revision tracker to the specified savepoint and, if a snapshot is returned, resets the
 * stream buffer and updates the round manager with the snapshot.
 */
internal class RevisionEventHandler(
    private val execContext: EnhancedAIService.MessageExecutionContext,
    private val revisionMutex: Mutex,
    private val revisionTracker: TextStreamRevisionTracker
) {

    suspend operator fun invoke(event: TextStreamEvent) {
        // Every event is forwarded before it is applied, including rollbacks whose savepoint
        // yields no snapshot.
        execContext.eventChannel.emit(event)
        when (event.eventType) {
            TextStreamEventType.SAVEPOINT -> {
                // This uses the same mutex as chunk appends, so a savepoint marks a consistent
                // tracker position.
                revisionMutex.withLock {
                    revisionTracker.savepoint(event.id)
                }
            }

            TextStreamEventType.ROLLBACK -> {
                // The lock covers only the tracker, and the buffer is reset after it is released.
                val snapshot =
                    revisionMutex.withLock {
                        revisionTracker.rollback(event.id)
                    }
                // A null snapshot leaves both the stream buffer and the round manager unchanged.
                if (snapshot != null) {
                    // The buffer is cleared, then refilled, and the round manager gets the same
                    // snapshot, so the two stay in step.
                    execContext.streamBuffer.clear()
                    execContext.streamBuffer.append(snapshot)
                    execContext.roundManager.updateContent(snapshot)
                }
            }
        }
    }
}
