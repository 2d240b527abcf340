/*
 * Checks that RegeneratedReplyCollector applies the text events carried with a shared reply stream
 * while it copies the stream's chunks into a chat message. It also checks that the collector
 * records when the first response arrived.
 */
package com.ai.assistance.operit.services.core

import com.ai.assistance.operit.data.model.ChatMessage
import com.ai.assistance.operit.util.stream.TextStreamEvent
import com.ai.assistance.operit.util.stream.TextStreamEventType
import com.ai.assistance.operit.util.stream.share
import com.ai.assistance.operit.util.stream.stream
import com.ai.assistance.operit.util.stream.withTextEventChannel
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.yield
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class RegeneratedReplyCollectorTest {
    @Test
    fun aRollbackCutsTheMessageBackToItsSavepoint() = runBlocking {
        val events = MutableSharedFlow<TextStreamEvent>()
        // Each yield gives the collector a turn, so it sees "Hel", savepoint s1, "lo wrong",
        // rollback to s1 and "lo" in that order.
        val reply = stream<String> {
            emit("Hel"); yield()
            events.emit(TextStreamEvent(TextStreamEventType.SAVEPOINT, "s1")); yield()
            emit("lo wrong"); yield()
            events.emit(TextStreamEvent(TextStreamEventType.ROLLBACK, "s1")); yield()
            emit("lo")
        }.withTextEventChannel(events).share(this)
        val message = ChatMessage(sender = "ai")
        val firstResponseElapsed = Ref.ObjectRef<Long?>()

        // The collector runs in the test's scope and has finished by the time it returns, so the
        // message can be checked right after.
        RegeneratedReplyCollector(reply, message, firstResponseElapsed)(this)

        // The rollback to s1 drops "lo wrong", which came after the savepoint, leaving "Hel" plus
        // "lo".
        assertEquals("Hello", message.content)
        assertNotNull(firstResponseElapsed.element)
    }
}
