/*
 * Tests ChatHistoryManager through its shared instance. It covers paging messages in both
 * directions, content search, message deletion, reassigning chats to characters and groups,
 * summary windows, archive import and the current-chat id. chatWith creates a chat and adds
 * messages stamped 1, 2, 3 and so on, and the assertions use those timestamps both as sort keys
 * and as cursors. Because the instance is shared, some checks filter down to the chats made in the
 * test.
 */
package com.ai.assistance.operit.data.repository

import com.ai.assistance.operit.data.model.ChatMessage
import com.ai.assistance.operit.data.model.OperitArchivedMessage
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.json.Json
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class ChatHistoryManagerTest {
    private val manager = ChatHistoryManager.getInstance(RuntimeEnvironment.getApplication())

    private suspend fun chatWith(title: String, vararg messages: Pair<String, String>): String {
        val chat = manager.createNewChat(title)
        // Timestamps start at 1, so each message's timestamp equals its 1-based position in the
        // chat.
        messages.forEachIndexed { i, (sender, content) -> manager.addMessage(chat.id, ChatMessage(sender, content, i + 1L)) }
        return chat.id
    }

    @Test
    fun chatsMessagesPagingSearchDeletionAndGroups() = runBlocking {
        val first = chatWith("first", "user" to "hello 5%_ there", "ai" to "hi", "user" to "bye")
        val second = chatWith("second", "user" to "hello 5 percent")
        val texts = { list: List<ChatMessage> -> list.map { it.content } }

        // Descending from the newest with a null cursor and a limit of 2 gives timestamps 3 and 2.
        assertEquals(listOf("bye", "hi"), texts(manager.loadChatMessagesDesc(first, null, 2)))
        // The cursor 2 is exclusive, so only timestamps below 2 remain, which here is just message
        // 1.
        assertEquals(listOf("hello 5%_ there"), texts(manager.loadChatMessagesDesc(first, 2, 2)))
        assertEquals(listOf("bye"), texts(manager.loadChatMessages(first, " DESC ", 0)))
        // Ascending with a null cursor and a limit of 2 gives the two oldest messages in order.
        assertEquals(listOf("hello 5%_ there", "hi"), texts(manager.loadChatMessages(first, null, 2)))
        // "%" and "_" are matched literally: read as wildcards, "5%_" would also match "hello 5
        // percent" in the second chat.
        assertEquals(setOf(first), manager.searchChatIdsByContent("5%_"))
        assertEquals(setOf(first, second), manager.searchChatIdsByContent("hello 5"))
        // Previews for "e" come newest first: "bye" at 3 and "hello 5%_ there" at 1 contain an e,
        // while "hi" at 2 does not.
        assertEquals(listOf(3L, 1L), manager.loadChatMessageLocatorPreviews(first, "e").map { it.timestamp })

        // The 2 removes "hi", the message with timestamp 2.
        manager.deleteMessage(first, 2)
        assertEquals(listOf("hello 5%_ there", "bye"), texts(manager.loadChatMessages(first)))

        // Reassigning from a card that no chat here uses is expected to change nothing; both chats
        // still have a null card name below.
        manager.reassignChatsToCharacterCard("card", "other")
        // A null source group moves unbound chats into "group". Moving "group" to "moved" is then
        // expected to report the same count.
        val unbound = manager.reassignChatsToCharacterGroup(null, "group")
        assertEquals(unbound, manager.reassignChatsToCharacterGroup("group", "moved"))
        val chats = manager.chatHistoriesFlow.first().filter { it.id == first || it.id == second }
        assertEquals(listOf("moved", "moved"), chats.map { it.characterGroupId })
        assertEquals(listOf(null, null), chats.map { it.characterCardName })
    }

    @Test
    fun summaryWindowStartsAtTheLatestSummary() = runBlocking {
        // Timestamps are a=1, s1=2, b=3, s2=4, c=5.
        val chat = chatWith("window", "user" to "a", "summary" to "s1", "user" to "b", "summary" to "s2", "user" to "c")

        // With no bounds the window starts at the latest summary, s2 at 4, and runs to the end.
        assertEquals(listOf("s2", "c"), manager.loadMessagesAfterLatestSummaryInRange(chat).map { it.content })
        // An exclusive bound of 4 hides s2, so the latest summary is s1 and the window stops
        // before 4.
        assertEquals(listOf("s1", "b"), manager.loadMessagesAfterLatestSummaryInRange(chat, beforeTimestampExclusive = 4).map { it.content })
        // An inclusive bound of 4 keeps s2, which is both the latest summary and the last message
        // allowed.
        assertEquals(listOf("s2"), manager.loadMessagesAfterLatestSummaryInRange(chat, upToTimestampInclusive = 4).map { it.content })
        // Up to timestamp 1 there is no summary yet, so the window starts at the first message.
        assertEquals(listOf("a"), manager.loadMessagesAfterLatestSummaryInRange(chat, upToTimestampInclusive = 1).map { it.content })
    }

    @Test
    fun importsAnArchiveWithVariants() = runBlocking {
        // The second message's variants are given out of order, index 1 before index 0.
        val archived = Json.decodeFromString<List<OperitArchivedMessage>>(
            """[{"baseMessage":{"sender":"user","content":"q","timestamp":10}},
                {"baseMessage":{"sender":"ai","content":"a2","timestamp":20},
                 "variants":[{"variantIndex":1,"content":"a1"},{"variantIndex":0,"content":"a0"}]}]"""
        )
        // The history comes from a chat already stored, so the import meets one id that exists.
        val history = manager.toChatHistory(manager.chatDao.getChatById(chatWith("stored", "user" to "old"))!!)
        // Same id with a later updatedAt and a new title, so it is expected to count as an update.
        val imported = history.copy(title = "imported", updatedAt = history.updatedAt.plusDays(1))
        val fresh = history.copy(id = "fresh-chat")

        // fresh-chat appears twice: one copy is new and the other is skipped, giving 1 new, 1
        // updated and 1 skipped. Archived messages are supplied only for the updated chat.
        val result = manager.importChatHistories(listOf(imported, fresh, history.copy(id = "fresh-chat")), mapOf(imported.id to archived))

        assertEquals(ChatImportResult(new = 1, updated = 1, skipped = 1), result)
        val loaded = manager.loadArchivedMessages(imported.id)
        assertEquals(archived.map { it.baseMessage }, loaded.map { it.baseMessage })
        // Variants come back ordered by variantIndex, a0 before a1.
        assertEquals(listOf("a0", "a1"), loaded[1].variants.map { it.content })
        assertEquals("imported", manager.chatDao.getChatById(imported.id)!!.title)
    }

    @Test
    fun currentChatIdIsSetAndClearedByDeletion() = runBlocking {
        val chat = chatWith("current")
        manager.setCurrentChatId(chat)
        assertEquals(chat, manager.currentChatIdFlow.first())

        manager.deleteChatHistory(chat)
        // Deleting the current chat also clears the current-chat id.
        assertNull(manager.currentChatIdFlow.first())
        assertEquals(null, manager.chatDao.getChatById(chat))
    }
}
