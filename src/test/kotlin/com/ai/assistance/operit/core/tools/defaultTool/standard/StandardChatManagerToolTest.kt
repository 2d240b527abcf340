/*
 * Exercises StandardChatManagerTool methods directly, building each AITool with the tool helper.
 * Dispatchers.Main is replaced by an UnconfinedTestDispatcher before each test and reset after it,
 * so any work sent to Main starts at once on the calling thread. The first test follows one chat
 * from creation to deletion, using the id parsed from the creation message. The second installs a
 * provider package from a JSON file, sends a message and reads the stored transcript.
 */
package com.ai.assistance.operit.core.tools.defaultTool.standard

import com.ai.assistance.operit.core.tools.packTool.PackageManager
import com.ai.assistance.operit.data.model.AITool
import com.ai.assistance.operit.data.model.ToolParameter
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.test.UnconfinedTestDispatcher
import kotlinx.coroutines.test.resetMain
import kotlinx.coroutines.test.setMain
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@OptIn(ExperimentalCoroutinesApi::class)
@RunWith(RobolectricTestRunner::class)
class StandardChatManagerToolTest {
    private val context = RuntimeEnvironment.getApplication()
    private val tools = StandardChatManagerTool(context)

    private fun tool(name: String, vararg params: Pair<String, String>) = AITool(name, params.map { ToolParameter(it.first, it.second) })

    @Before fun setUp() = Dispatchers.setMain(UnconfinedTestDispatcher())

    @After fun tearDown() = Dispatchers.resetMain()

    @Test
    fun chatIsCreatedRenamedListedAndDeleted() = runBlocking {
        val created = tools.createNewChat(tool("create_new_chat", "title" to "draft")).result.toString()
        // The id sits between the prefix "Created chat " and the first colon, so "Created chat
        // abc: draft" yields abc.
        val id = created.removePrefix("Created chat ").substringBefore(":")
        assertTrue(tools.updateChatTitle(tool("update_chat_title", "chat_id" to id, "title" to "plans")).success)
        // A listing line has the form "- id: title (updated", so the new title must appear there.
        assertTrue(tools.listChats(tool("list_chats")).result.toString().contains("- $id: plans (updated"))
        // find_chat matches PLA against plans without regard to case.
        assertTrue(tools.findChat(tool("find_chat", "query" to "PLA")).result.toString().contains(id))
        assertTrue(tools.deleteChat(tool("delete_chat", "chat_id" to id)).success)
        assertFalse(tools.listChats(tool("list_chats")).result.toString().contains(id))
        // Switching to a chat that has been deleted fails.
        assertFalse(tools.switchChat(tool("switch_chat", "chat_id" to id)).success)
    }

    @Test
    fun messageToAiIsAnsweredAndStored() = runBlocking {
        // The provider read from stubs/provider/echo-provider.json answers "hello world" with
        // "world hello", as the assertion two lines down expects.
        PackageManager.getInstance(context).installPackage(File("stubs/provider/echo-provider.json"))
        val id = tools.createNewChat(tool("create_new_chat")).result.toString().removePrefix("Created chat ").substringBefore(":")
        // No chat_id is passed, yet the next lines find the exchange in the chat just created.
        assertEquals("world hello", tools.sendMessageToAI(tool("send_message_to_ai", "message" to "hello world")).result.toString())
        val messages = tools.getChatMessages(tool("get_chat_messages", "chat_id" to id)).result.toString()
        // The transcript ends with a message count, followed by each message as [role] text.
        assertTrue(messages, messages.endsWith("(2 messages)\n[user] hello world\n[ai] world hello"))
    }
}
