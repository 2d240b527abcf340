/*
 * Builds a regenerated AI reply from a shared text stream into aiMessage, so that the message
 * content always holds the tracker's latest text. Each chunk is appended through a
 * TextStreamRevisionTracker. For streams that carry events, a concurrent job records savepoints
 * and restores earlier text on rollback. The first chunk stamps the shared firstResponseElapsed
 * reference. invoke returns only after the stream ends and the event job has been cancelled and
 * joined.
 */
package com.ai.assistance.operit.services.core

import com.ai.assistance.operit.core.chat.messageTimingNow
import com.ai.assistance.operit.data.model.ChatMessage
import com.ai.assistance.operit.util.stream.SharedStream
import com.ai.assistance.operit.util.stream.TextStreamEventCarrier
import com.ai.assistance.operit.util.stream.TextStreamEventType
import com.ai.assistance.operit.util.stream.TextStreamRevisionTracker

import kotlin.jvm.internal.Ref

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.cancelAndJoin
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

internal class RegeneratedReplyCollector(
    private val sharedResponseStream: SharedStream<String>,
    private val aiMessage: ChatMessage,
    private val firstResponseElapsed: Ref.ObjectRef<Long?>
) {
    /**
     * The scope is used only to launch the event job, which runs alongside the chunk collection
     * below.
     */
    suspend operator fun invoke(scope: CoroutineScope) {
        val revisionTracker = TextStreamRevisionTracker()
        // The event job and the chunk collector reach the tracker from separate coroutines, so
        // every tracker call goes through this lock.
        val revisionMutex = Mutex()
        // Streams that carry revision events get a side job applying savepoints and rollbacks
        val revisionJob =
            (sharedResponseStream as? TextStreamEventCarrier)?.let { carrier ->
                scope.launch {
                    carrier.eventChannel.collect { event ->
                        when (event.eventType) {
                            TextStreamEventType.SAVEPOINT ->
                                revisionMutex.withLock {
                                    revisionTracker.savepoint(event.id)
                                }
                            TextStreamEventType.ROLLBACK -> {
                                val rollbackContent =
                                    revisionMutex.withLock {
                                        revisionTracker.rollback(event.id)
                                    }
                                // A null rollback result leaves the message text as it was.
                                if (rollbackContent != null) {
                                    aiMessage.content = rollbackContent
                                }
                            }
                        }
                    }
                }
            }

        sharedResponseStream.collect { chunk ->
            if (firstResponseElapsed.element == null) {
                firstResponseElapsed.element = messageTimingNow()
            }
            val content =
                revisionMutex.withLock {
                    revisionTracker.append(chunk)
                }
            aiMessage.content = content
        }
        // The event job is stopped once the response stream completes, so no rollback changes the
        // message after invoke returns.
        revisionJob?.cancelAndJoin()
    }
}
