/*
 * Drives the chat screen's sendMessage function against a real ChatViewModel under Robolectric.
 * Script packages installed through PackageManager act as the model provider or as a chat input
 * hook. Each test creates a chat with newChat, waits until the view model reports that chat as
 * current, calls send, and then polls with until for the history or processing state it expects
 * before asserting. setUp swaps the main dispatcher for an unconfined test dispatcher and tearDown
 * restores it, so view-model coroutines launched on Main run eagerly on the calling thread.
 */
package com.ai.assistance.operit.ui.features.chat.screens

import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.focus.FocusDirection
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.text.input.TextFieldValue
import com.ai.assistance.operit.R
import com.ai.assistance.operit.core.tools.packTool.PackageManager
import com.ai.assistance.operit.data.model.AttachmentInfo
import com.ai.assistance.operit.data.model.ChatMessage
import com.ai.assistance.operit.data.model.InputProcessingState
import com.ai.assistance.operit.data.repository.ChatHistoryManager
import com.ai.assistance.operit.ui.features.chat.components.style.input.common.ChatInputHookRegistry
import com.ai.assistance.operit.ui.features.chat.viewmodel.ChatViewModel
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.test.UnconfinedTestDispatcher
import kotlinx.coroutines.test.resetMain
import kotlinx.coroutines.test.setMain
import kotlinx.coroutines.withTimeout
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowToast

@OptIn(ExperimentalCoroutinesApi::class)
@RunWith(RobolectricTestRunner::class)
class ChatSendTest {
    /**
     * Robolectric's application, shared by the view model, PackageManager, ChatHistoryManager and
     * the string lookups in the assertions.
     */
    private val context = RuntimeEnvironment.getApplication()
    private lateinit var viewModel: ChatViewModel
    /**
     * A FocusManager that does nothing: clearFocus is a no-op and moveFocus reports false. That is
     * enough for sendMessage to call it without any composition.
     */
    private val focusManager = object : FocusManager {
        override fun clearFocus(force: Boolean) = Unit
        override fun moveFocus(focusDirection: FocusDirection) = false
    }

    @Before
    fun setUp() {
        // This must run before the view model is constructed, so that anything it launches on Main
        // during construction uses the unconfined dispatcher.
        Dispatchers.setMain(UnconfinedTestDispatcher())
        viewModel = ChatViewModel(context)
    }

    @After
    fun tearDown() {
        // This runs after every test, including tests that never registered the hook, so the
        // "block" hook of package "blocker" does not stay in ChatInputHookRegistry.
        ChatInputHookRegistry.unregister("blocker", "block")
        Dispatchers.resetMain()
    }

    /**
     * Writes a package JSON to a temp file and installs it. The package has the given name and one
     * tool, "main", with no parameters, whose script is the given JavaScript. The scripts passed
     * in register an AI provider or an input hook by the name of a function they define.
     */
    private fun installPackage(name: String, script: String) {
        val file = File.createTempFile(name, ".json")
        file.writeText(
            org.json.JSONObject().put("name", name).put("description", "test package").put(
                "tools", org.json.JSONArray().put(
                    org.json.JSONObject().put("name", "main").put("description", "hooks")
                        .put("parameters", org.json.JSONArray()).put("script", script)
                )
            ).toString()
        )
        PackageManager.getInstance(context).installPackage(file)
    }

    /**
     * Re-checks condition every 20 ms and throws a timeout exception after 10 000 ms. A condition
     * that turns true after 50 ms is therefore seen on about the third or fourth check.
     */
    private suspend fun until(condition: () -> Boolean) = withTimeout(10_000) { while (!condition()) delay(20) }

    /**
     * The view model's user message is set first. The same text then goes to sendMessage inside a
     * mutable state, which is how the assertions can see whether the input was cleared or kept.
     * The arguments are positional, so their order must follow sendMessage's parameters.
     */
    private suspend fun send(chatId: String?, text: String) {
        val userMessage = mutableStateOf(TextFieldValue(text))
        viewModel.updateUserMessage(userMessage.value)
        sendMessage(
            chatId, context, null, true, true, null, viewModel, mutableStateListOf(), focusManager, {},
            mutableStateOf(false), userMessage, "classic", false, mutableStateOf(emptyList<AttachmentInfo>()),
            mutableStateOf(false), mutableStateOf(false), mutableStateOf<ChatMessage?>(null)
        )
    }

    /**
     * Waiting for currentChatId keeps a following send from running before the view model has
     * adopted the new chat.
     */
    private suspend fun newChat(): String {
        val chatId = viewModel.chatHistoryDelegate.createNewChat("t").id
        until { viewModel.currentChatId.value == chatId }
        return chatId
    }

    @Test
    fun sendingOnANewChatStreamsTheReplyIntoTheHistory() = runBlocking {
        // The assertions below show that this provider replies with the user's words in reverse
        // order: "hello world" becomes "world hello".
        PackageManager.getInstance(context).installPackage(File("stubs/provider/echo-provider.json"))
        val chatId = newChat()
        val states = mutableListOf<InputProcessingState>()
        // Collecting on Dispatchers.Unconfined records every emitted state as it happens, so a
        // short Receiving state is captured before Idle replaces it.
        val watcher = launch(Dispatchers.Unconfined) { viewModel.inputProcessingState.collect { states.add(it) } }
        send(chatId, "hello world")
        // Requiring both an ai message and Idle as the last state waits for the whole turn to end,
        // not just for the reply to begin.
        until { viewModel.chatHistory.value.any { it.sender == "ai" } && states.last() == InputProcessingState.Idle }
        watcher.cancel()
        assertEquals(listOf("user" to "hello world", "ai" to "world hello"), viewModel.chatHistory.value.map { it.sender to it.content })
        // The persisted messages must equal the in-memory history, not only share its texts.
        assertEquals(viewModel.chatHistory.value, ChatHistoryManager.getInstance(context).loadChatMessages(chatId))
        assertTrue(states.any { it is InputProcessingState.Receiving })
        assertEquals("", viewModel.userMessage.value.text)
    }

    @Test
    fun theReplysToolCallsRunAndTheirResultsGoToTheModelInTheSameTurn() = runBlocking {
        val file = File(context.filesDir, "note.txt")
        // On its first call the provider returns two tool tags: write_file to note.txt, and the
        // unknown tool "nope". On later calls it returns the role and content of the last message
        // it was given, which reveals what the model received after the tools ran.
        installPackage(
            "tool_provider",
            "registerAiProvider('tools', 'reply'); var calls = 0; function reply(p) { calls++; var last = p.messages[p.messages.length - 1]; " +
                "return calls == 1 ? '<tool name=\"write_file\"><param name=\"path\">${file.path}</param><param name=\"content\">hi there</param></tool>" +
                "<tool name=\"nope\"></tool>' : 'got ' + last.role + ' ' + last.content; }"
        )
        val chatId = newChat()
        send(chatId, "write it")
        // Waits for the second reply and for the chat to stop being busy, so the history is
        // complete.
        until { viewModel.chatHistory.value.any { it.content.startsWith("got") } && !viewModel.messageProcessingDelegate.isChatBusy(chatId) }
        assertEquals("hi there", file.readText())
        // There is one result line per tool, in call order. "hi there" is 8 characters. The
        // unknown tool produces an error result instead of ending the turn.
        val results = "<tool_result name=\"write_file\" status=\"success\">Wrote 8 characters to ${file.path}</tool_result>\n" +
            "<tool_result name=\"nope\" status=\"error\">Tool not found: nope</tool_result>"
        assertEquals(listOf("user", "ai", "tool", "ai"), viewModel.chatHistory.value.map { it.sender })
        // The second reply "got user …" shows that the joined tool results reached the model in
        // the same turn, as the last message with role user.
        assertEquals(listOf(results, "got user $results"), viewModel.chatHistory.value.drop(2).map { it.content })
    }

    @Test
    fun regenerateShowsTheNewReplyAndKeepsBothAsVariants() = runBlocking {
        // Because the provider counts its calls, each regeneration gives a distinct text: "reply
        // 1", then "reply 2".
        installPackage("counting_provider", "registerAiProvider('count', 'reply'); var calls = 0; function reply(p) { calls++; return 'reply ' + calls; }")
        val chatId = newChat()
        send(chatId, "hi")
        until { viewModel.chatHistory.value.any { it.content == "reply 1" } && !viewModel.messageProcessingDelegate.isChatBusy(chatId) }
        viewModel.regenerateLastReply()
        until { viewModel.messageVariants.value.values.any { it.size == 2 } }
        // Storage keeps only the newest reply in place of the old one. messageVariants, keyed by
        // the reply's timestamp, holds both replies in order.
        assertEquals(listOf("hi", "reply 2"), ChatHistoryManager.getInstance(context).loadChatMessages(chatId).map { it.content })
        val reply = viewModel.chatHistory.value.last()
        assertEquals(listOf("reply 1", "reply 2"), viewModel.messageVariants.value[reply.timestamp]!!.map { it.content })
    }

    @Test
    fun aSummaryIsStoredAfterItsMessageAndStartsWhatLaterSendsGiveTheModel() = runBlocking {
        // The provider replies with every message it received, written as role:content and joined
        // with "|". Each reply therefore shows exactly what the model was sent.
        installPackage("history_provider", "registerAiProvider('history', 'reply'); function reply(p) { return p.messages.map(function (m) { return m.role + ':' + m.content; }).join('|'); }")
        val chatId = newChat()
        send(chatId, "a")
        until { viewModel.chatHistory.value.size == 2 && !viewModel.messageProcessingDelegate.isChatBusy(chatId) }
        send(chatId, "b")
        until { viewModel.chatHistory.value.size == 4 && !viewModel.messageProcessingDelegate.isChatBusy(chatId) }
        // The summary is taken at the first ai reply. The wait for five messages covers the
        // summary being generated and inserted.
        viewModel.insertSummary(viewModel.chatHistory.value[1])
        until { viewModel.chatHistory.value.size == 5 && !viewModel.messageProcessingDelegate.isChatBusy(chatId) }
        val prompt = context.getString(R.string.chat_summary_prompt)
        val messages = viewModel.chatHistory.value
        assertEquals(listOf("user", "ai", "summary", "user", "ai"), messages.map { it.sender })
        // The summary sits right after the message it was taken at. Its content shows the model
        // received the messages up to that reply, then the summary prompt as a user message.
        assertEquals("user:a|assistant:user:a|user:$prompt", messages[2].content)
        send(chatId, "c")
        until { viewModel.chatHistory.value.size == 7 && !viewModel.messageProcessingDelegate.isChatBusy(chatId) }
        // Once a summary exists, a send starts with the summary, role summary, followed only by
        // later messages. Here that is b, its reply, then c; "a" and its reply are no longer sent.
        assertEquals("summary:${messages[2].content}|user:b|assistant:${messages[4].content}|user:c", viewModel.chatHistory.value.last().content)
    }

    @Test
    fun aFailingProviderEndsTheTurnInError() = runBlocking {
        installPackage("failing_provider", "registerAiProvider('fail', 'reply'); function reply(p) { throw new Error('model down'); }")
        val chatId = newChat()
        send(chatId, "hi")
        until { viewModel.inputProcessingState.value is InputProcessingState.Error }
        assertTrue((viewModel.inputProcessingState.value as InputProcessingState.Error).message.contains("model down"))
        // After the failure only the user's message remains; no ai message is added.
        assertEquals(listOf("hi"), viewModel.chatHistory.value.map { it.content })
    }

    @Test
    fun aBlockingHookStopsTheSend() = runBlocking {
        // The hook blocks only the submit_requested event, returning "no " followed by the text.
        // Every other event gets null.
        installPackage("blocker", "registerChatInputHook('block', 'onInput'); function onInput(p) { return p.event == 'submit_requested' ? {action: 'block', message: 'no ' + p.text} : null; }")
        val chatId = newChat()
        send(chatId, "secret")
        // These checks follow send with no waiting, so the block takes effect within the send call
        // itself: a toast, an empty history, and the input text kept.
        assertEquals("no secret", ShadowToast.getTextOfLatestToast())
        assertTrue(viewModel.chatHistory.value.isEmpty())
        assertEquals("secret", viewModel.userMessage.value.text)
    }

    @Test
    fun withNoChatSelectedItShowsTheToastAndSendsNothing() = runBlocking {
        send(null, "hello")
        assertEquals(context.getString(R.string.chat_please_create_new_chat), ShadowToast.getTextOfLatestToast())
        assertEquals("hello", viewModel.userMessage.value.text)
        // No processing state is recorded for any chat, so nothing was started.
        assertTrue(viewModel.messageProcessingDelegate.inputProcessingStates.value.isEmpty())
    }
}
