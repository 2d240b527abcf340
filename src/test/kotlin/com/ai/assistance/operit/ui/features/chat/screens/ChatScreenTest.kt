/*
 * Runs the chat screen inside a Robolectric MainActivity and exercises it through Compose
 * semantics: messages, menus, history, branches, variants and memory. ChatScreenTestBase resets
 * user preferences before each test and starts the activity. It also provides helpers that install
 * a scripted AI provider, send a message in a fresh chat and wait for the screen to settle.
 * Subclasses call installProvider before send so that the reply comes from that script. Several
 * tests assert on app singletons such as ChatHistoryManager as well as on the screen.
 */
package com.ai.assistance.operit.ui.features.chat.screens

import android.content.ClipboardManager
import android.content.Context
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.datastore.preferences.core.edit
import com.ai.assistance.operit.ComposeWindows
import com.ai.assistance.operit.core.tools.packTool.PackageManager
import com.ai.assistance.operit.data.model.ChatMessage
import com.ai.assistance.operit.data.repository.MemoryRepository
import com.ai.assistance.operit.data.preferences.UserPreferencesManager
import com.ai.assistance.operit.data.preferences.initUserPreferencesManager
import com.ai.assistance.operit.data.repository.ChatHistoryManager
import com.ai.assistance.operit.data.preferences.preferencesManager
import com.ai.assistance.operit.data.preferences.userPreferencesDataStore
import com.ai.assistance.operit.ui.main.MainActivity
import java.io.File
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.json.JSONArray
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/**
 * Fixes the screen size by qualifiers, so layouts and the coordinates the drag tests compute do
 * not follow the runner's default size.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp")
abstract class ChatScreenTestBase {
    protected val context get() = RuntimeEnvironment.getApplication()
    protected lateinit var windows: ComposeWindows
    protected lateinit var activity: MainActivity

    /** A provider that streams [chunks] as its reply; it answers a tool result message with "done". */
    protected fun installProvider(vararg chunks: String) {
        // The script registers a provider whose reply function returns done when the last message
        // starts with <tool_result. Otherwise it sends each chunk as an intermediate result and
        // returns null. JSONArray's text is a valid JavaScript array literal, so chunks with
        // quotes or newlines stay intact.
        val script = "registerAiProvider('md', 'reply'); function reply(p) { " +
            "if (p.messages[p.messages.length - 1].content.indexOf('<tool_result') == 0) return 'done'; " +
            JSONArray(chunks.toList()) + ".forEach(function (c) { sendIntermediateResult(c); }); return null; }"
        val tool = JSONObject().put("name", "main").put("description", "reply").put("parameters", JSONArray()).put("script", script)
        // The package is written to a temp file as JSON with a name, a description and one tool
        // holding the script.
        val file = File.createTempFile("provider", ".json")
        file.writeText(JSONObject().put("name", "md_provider").put("description", "test").put("tools", JSONArray().put(tool)).toString())
        PackageManager.getInstance(context).installPackage(file)
    }

    @Before
    fun start() {
        // Clearing the store first keeps profiles and settings from an earlier run out of the
        // test. The profile is then marked initialized before the activity starts.
        runBlocking {
            context.userPreferencesDataStore.edit { it.clear() }
            initUserPreferencesManager(context)
            preferencesManager.updateProfile(preferencesManager.getUserPreferencesFlow().first().copy(isInitialized = true))
        }
        windows = ComposeWindows()
        // setup drives the activity through its creation lifecycle, and settle(30) runs the first
        // frames before any tap.
        activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        windows.settle(30)
    }

    protected fun settleUntil(condition: () -> Boolean) {
        // Checks up to 100 times with settle(2) between checks, then asserts once more with the
        // visible texts in the message, so a stuck wait fails showing the screen's contents.
        repeat(100) { if (condition()) return; windows.settle(2) }
        assertTrue("condition never held; screen: ${windows.texts()}", condition())
    }

    protected fun currentChatId() = runBlocking { ChatHistoryManager.getInstance(context).currentChatIdFlow.first() }

    /**
     * Each send first taps New chat and waits until the current chat id changes, so the message
     * always goes to a fresh chat.
     */
    protected fun send(text: String) {
        val before = currentChatId()
        assertTrue(windows.tap("New chat"))
        settleUntil { currentChatId() != before }
        assertTrue(windows.tap("Message"))
        assertTrue(windows.type(text))
        assertTrue(windows.tap("Send"))
    }

    /**
     * Matches the joined content description exactly; first throws when no node matches.
     */
    protected fun node(description: String) =
        windows.nodes().first { it.config.getOrNull(SemanticsProperties.ContentDescription)?.joinToString() == description }

    protected fun longPress(text: String) = assertTrue(windows.press(text))
}

/** The chat screen's jobs, each through the running app. */
class ChatScreenTest : ChatScreenTestBase() {
    @Test
    fun streamedMarkdownReplyShowsHeadingCodeBlockAndTable() {
        // The chunks split a code line and a table across pieces, so the reply is checked after
        // streaming rejoins them.
        installProvider("# Release notes\n", "Intro\n<br>\n\$\$E=mc^2\$\$\n", "Some **bold** words\n**next** line\n\n```kotlin\nval x", " = 1\n```\n", "| Name | Size |\n|---|---|\n", "| apk | 12 |\n")
        send("notes?")
        settleUntil { "apk" in windows.texts() }
        val texts = windows.texts()
        // The expected texts carry no heading mark, $$ delimiters or bold markers, and the two
        // bold lines stay one text joined by a newline.
        assertTrue(texts.toString(), texts.containsAll(listOf("Release notes", "Intro", "E=mc^2", "Some bold words\nnext line", "kotlin", "val x = 1", "Name", "Size", "12")))
    }

}

/** Each of these runs in its own JVM: a test run after another in one JVM can meet the state that one left. */
class ChatThinkBlockTest : ChatScreenTestBase() {
    @Test
    fun thinkBlockIsFoldedUnderItsHeader() {
        installProvider("<think>\nweigh the ", "options</think>\n", "Take the bus.")
        send("how to go?")
        settleUntil { "Take the bus." in windows.texts() }
        // Before expansion no visible text holds the thinking, so the block starts folded.
        assertFalse(windows.texts().any { "weigh" in it })
        assertTrue(windows.tap("Thinking"))
        // Tapping the header shows the thinking rejoined across its two chunks.
        assertTrue("weigh the options" in windows.texts())
    }

}

class ChatMessageDeleteTest : ChatScreenTestBase() {
    @Test
    fun longPressDeleteRemovesTheMessage() {
        installProvider("fine")
        send("how are you")
        settleUntil { "fine" in windows.texts() }
        longPress("how are you")
        // The first Delete is the menu item, and the second confirms the dialog.
        assertTrue(windows.tap("Delete"))
        assertTrue("Delete this message?" in windows.texts())
        assertTrue(windows.tap("Delete"))
        settleUntil { "how are you" !in windows.texts() }
        // Only the long-pressed message goes; the reply stays.
        assertTrue("fine" in windows.texts())
    }

}

class ChatMessageCopyTest : ChatScreenTestBase() {
    @Test
    fun copyPutsTheMessageOnTheClipboard() {
        installProvider("copied reply")
        send("hi")
        settleUntil { "copied reply" in windows.texts() }
        longPress("copied reply")
        assertTrue(windows.tap("Copy"))
        val clipboard = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        assertEquals("copied reply", clipboard.primaryClip!!.getItemAt(0).text.toString())
        // The menu closes after copying.
        assertFalse("Copy" in windows.texts())
    }

}

/** In its own class (and JVM): the reorder leaves the app's state changed for the tests after it. */
class ChatHistorySelectorTest : ChatScreenTestBase() {
    @Test
    fun historySelectorReordersTwoChats() {
        val manager = ChatHistoryManager.getInstance(context)
        // delay(5) makes second newer than first, and the list shows the newer chat above.
        runBlocking { manager.createNewChat("first"); delay(5); manager.createNewChat("second") }
        assertTrue(windows.tap("Chat history"))
        settleUntil { "first" in windows.texts() }
        assertTrue(windows.texts().indexOf("second") < windows.texts().indexOf("first"))
        val content = activity.window.decorView.findViewById<View>(android.R.id.content)!!
        val from = node("Drag first").boundsInRoot.center
        val to = node("Drag second").boundsInRoot.center
        // Sends one touch at the first handle's x and the given y, then calls settle(1) so each
        // step is processed before the next.
        fun touch(action: Int, y: Float) {
            val time = SystemClock.uptimeMillis()
            content.dispatchTouchEvent(MotionEvent.obtain(time, time, action, from.x, y, 0))
            windows.settle(1)
        }
        touch(MotionEvent.ACTION_DOWN, from.y)
        // Ten moves end 40 px above the second handle's centre. For example, with from.y 400 and
        // to.y 300 the target is 260, and the fifth move lands at 400 + (260 - 400) * 5 / 10 =
        // 330.
        for (step in 1..10) touch(MotionEvent.ACTION_MOVE, from.y + (to.y - 40 - from.y) * step / 10)
        touch(MotionEvent.ACTION_UP, to.y - 40)
        settleUntil { windows.texts().indexOf("first") < windows.texts().indexOf("second") }
        // The persisted displayOrder must match the new screen order; the filter ignores any other
        // chat in the store.
        settleUntil { runBlocking { manager.chatHistoriesFlow.first() }.sortedBy { it.displayOrder }.map { it.title }.filter { it in setOf("first", "second") } == listOf("first", "second") }
    }
}

/** The history row takes its long press as a gesture, with no semantics action: `press` holds a touch on it. */
class ChatHistoryItemMenuTest : ChatScreenTestBase() {
    @Test
    fun longPressOnAHistoryRowDeletesTheChat() {
        val manager = ChatHistoryManager.getInstance(context)
        runBlocking { manager.createNewChat("first"); delay(5); manager.createNewChat("second") }
        assertTrue(windows.tap("Chat history"))
        settleUntil { "first" in windows.texts() }
        longPress("Chat history item: first")
        assertTrue(windows.tap("Delete"))
        settleUntil { "first" !in windows.texts() }
        // The store keeps second and drops first, with any other chat filtered out.
        assertEquals(listOf("second"), runBlocking { manager.chatHistoriesFlow.first() }.map { it.title }.filter { it in setOf("first", "second") })
    }
}

/** In its own class: switching to a fresh profile brings up the profile guide. */
class ChatInputChoosersTest : ChatScreenTestBase() {
    @Test
    fun memoryProfileChipSwitchesTheActiveProfile() {
        val manager = UserPreferencesManager(context)
        // createProfile returns the new profile's id, which is compared below with the active id.
        val work = runBlocking { manager.createProfile("Work") }
        windows.settle()
        assertTrue(windows.tap("Memory profile"))
        assertTrue(windows.tap("Work"))
        // Picking Work from the chip's menu makes it the active profile in the store.
        settleUntil { runBlocking { manager.activeProfileIdFlow.first() } == work }
    }
}

class ChatMessageInfoTest : ChatScreenTestBase() {
    @Test
    fun infoShowsTheMessagesSenderTimeAndLength() {
        installProvider("fine")
        send("how are you")
        settleUntil { "fine" in windows.texts() }
        longPress("fine")
        assertTrue(windows.tap("Info"))
        // The info text starts with the sender and a time beginning with 20, and ends with the
        // length, which is 4 for fine.
        assertTrue(windows.texts().toString(), windows.texts().any { it.startsWith("Sender: ai\nTime: 20") && it.endsWith("Length: 4 characters") })
    }
}

class ChatMultiSelectTest : ChatScreenTestBase() {
    @Test
    fun multiSelectCopiesAndDeletesTheMarkedMessages() {
        installProvider("fine")
        send("how are you")
        settleUntil { "fine" in windows.texts() }
        longPress("how are you")
        // Entering multi-select from the long-pressed message marks it, and tapping the reply adds
        // it, giving 2 selected.
        assertTrue(windows.tap("Multi-select"))
        assertTrue(windows.tap("fine"))
        assertTrue("2 selected" in windows.texts())
        assertTrue(windows.tap("Copy"))
        val clipboard = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        // Copied messages are joined in chat order with a blank line between them.
        assertEquals("how are you\n\nfine", clipboard.primaryClip!!.getItemAt(0).text.toString())
        longPress("fine")
        assertTrue(windows.tap("Multi-select"))
        // This round marks only fine, so only it is deleted and selection mode ends.
        assertTrue(windows.tap("Delete"))
        assertTrue("Delete this message?" in windows.texts())
        assertTrue(windows.tap("Delete"))
        settleUntil { "fine" !in windows.texts() }
        assertTrue("how are you" in windows.texts())
        assertFalse("1 selected" in windows.texts())
    }
}

class ChatBranchTest : ChatScreenTestBase() {
    @Test
    fun createBranchOpensABranchWithTheMessagesUpToThisOneListedUnderItsParent() {
        // The echo provider's replies reverse the words of the message, as the expected texts
        // show: one two gives two one.
        PackageManager.getInstance(context).installPackage(File("stubs/provider/echo-provider.json"))
        send("one two")
        settleUntil { "two one" in windows.texts() }
        val parent = currentChatId()
        assertTrue(windows.tap("Message"))
        assertTrue(windows.type("three four"))
        assertTrue(windows.tap("Send"))
        settleUntil { "four three" in windows.texts() }
        // Branching at the first reply leaves the later exchange out of the branch.
        longPress("two one")
        assertTrue(windows.tap("Create branch"))
        settleUntil { currentChatId() != parent }
        settleUntil { "four three" !in windows.texts() && "two one" in windows.texts() }
        assertTrue(windows.tap("Chat history"))
        assertTrue(windows.tap("Chat history item: New chat,"))
        settleUntil { currentChatId() == parent }
        assertTrue(windows.tap("Chat history"))
        // Back in the parent chat, the history panel lists the branch under a Branches heading,
        // and tapping it switches away from the parent.
        settleUntil { "Branches" in windows.texts() }
        assertTrue(windows.tap("New chat (branch)"))
        settleUntil { currentChatId() != parent }
    }
}

class ChatMessageVariantTest : ChatScreenTestBase() {
    @Test
    fun aMessageWithVariantsPagesBetweenThemAndDeletesTheShownOne() {
        val manager = ChatHistoryManager.getInstance(context)
        val chatId = runBlocking {
            manager.createNewChat("kept").id.also {
                // The 2 passed to addMessageVariant matches the reply's third argument and is the
                // key read back from loadMessageVariants.
                manager.addMessage(it, ChatMessage("user", "hi", 1))
                manager.addMessage(it, ChatMessage("ai", "second reply", 2))
                manager.addMessageVariant(it, 2, "first reply")
                manager.addMessageVariant(it, 2, "second reply")
            }
        }
        assertTrue(windows.tap("Chat history"))
        assertTrue(windows.tap("Chat history item: kept"))
        // The chat opens on the last variant, shown as 2 / 2.
        settleUntil { "2 / 2" in windows.texts() && "second reply" in windows.texts() }
        assertTrue(windows.tap("Previous variant"))
        settleUntil { "1 / 2" in windows.texts() && "first reply" in windows.texts() }
        longPress("first reply")
        assertTrue(windows.tap("Delete this variant"))
        // With one variant left, the counter no longer shows.
        settleUntil { "second reply" in windows.texts() && "1 / 2" !in windows.texts() }
        assertEquals(listOf("second reply"), runBlocking { manager.loadMessageVariants(chatId)[2]!!.map { it.content } })
    }
}

class ChatModifyMemoryTest : ChatScreenTestBase() {
    @Test
    fun modifyMemorySavesTheMessageToTheActiveProfilesMemoryStore() {
        installProvider("the milk is in the fridge")
        send("where is the milk")
        settleUntil { "the milk is in the fridge" in windows.texts() }
        longPress("the milk is in the fridge")
        assertTrue(windows.tap("Modify memory"))
        assertTrue(windows.tap("Save"))
        // The repository is opened for the profile id in the user preferences, which is where the
        // memory is expected.
        val repository = MemoryRepository(context, runBlocking { preferencesManager.getUserPreferencesFlow().first().id })
        // Saving without edits stores the reply as both title and content.
        settleUntil { runBlocking { repository.searchMemories("*") }.any { it.title == "the milk is in the fridge" && it.content == "the milk is in the fridge" } }
    }
}
