/*
 * Fills a chat with forty stored messages, opens it through history and checks scrolling. It
 * covers dragging the fast-scroll thumb, the list staying put when a message arrives after the
 * user has scrolled up, and the message locator jumping to a searched message. drag feeds raw
 * MotionEvents into the content view, and listBounds takes the message list as the tallest
 * vertically scrollable node.
 */
package com.ai.assistance.operit.ui.features.chat.screens

import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.lifecycle.ViewModelProvider
import com.ai.assistance.operit.data.model.ChatMessage
import com.ai.assistance.operit.data.repository.ChatHistoryManager
import com.ai.assistance.operit.ui.features.chat.viewmodel.ChatViewModel
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

/** Scrolling a long chat: the fast-scroll thumb, the list's following of its end, and the message locator. */
abstract class ChatScrollTestBase : ChatScreenTestBase() {
    protected lateinit var chatId: String

    protected fun openLongChat() {
        val manager = ChatHistoryManager.getInstance(context)
        chatId = runBlocking { manager.createNewChat("long").id }
        // Messages 0 to 39 get times 1000 to 1039, so message 39 is the newest, and the chat opens
        // showing it.
        runBlocking { repeat(40) { manager.addMessage(chatId, ChatMessage("user", "message $it", 1_000L + it)) } }
        assertTrue(windows.tap("Chat history"))
        assertTrue(windows.tap("long"))
        settleUntil { "message 39" in windows.texts() }
    }

    /**
     * maxBy throws when no node has a vertical scroll range, so a missing list fails here.
     */
    protected fun listBounds(): Rect = windows.nodes().filter { SemanticsProperties.VerticalScrollAxisRange in it.config }
        .maxBy { it.boundsInRoot.height }.boundsInRoot

    protected fun drag(x: Float, fromY: Float, toY: Float) {
        val content = activity.window.decorView.findViewById<View>(android.R.id.content)!!
        fun touch(action: Int, y: Float) {
            val time = SystemClock.uptimeMillis()
            content.dispatchTouchEvent(MotionEvent.obtain(time, time, action, x, y, 0))
            windows.settle(1)
        }
        touch(MotionEvent.ACTION_DOWN, fromY)
        // Ten equal steps from fromY to toY; from 600 to 100, the fifth move is at 350.
        for (step in 1..10) touch(MotionEvent.ACTION_MOVE, fromY + (toY - fromY) * step / 10)
        touch(MotionEvent.ACTION_UP, toY)
    }

}

/** One test per class, so that each runs in its own JVM and meets no state an earlier test left. */
class ChatScrollTest : ChatScrollTestBase() {
    @Test
    fun draggingTheThumbScrollsFromTheEndToTheTop() {
        openLongChat()
        val list = listBounds()
        // Grabs the thumb 4 px in from the list's right edge near the bottom and drags it to the
        // top.
        drag(list.right - 4, list.bottom - 10, list.top + 5)
        settleUntil { "message 0" in windows.texts() }
        assertFalse("message 39" in windows.texts())
    }

}

class ChatScrollFollowTest : ChatScrollTestBase() {
    @Test
    fun listStopsFollowingTheEndWhileTheUserHasScrolledUp() {
        openLongChat()
        val list = listBounds()
        // A 500 px downward drag across the middle moves the list back from its end.
        drag(list.center.x, list.center.y - 200, list.center.y + 300)
        windows.settle(40)
        // Uses the activity's own ChatViewModel, so the message goes through the delegate the
        // screen observes.
        val viewModel = ViewModelProvider(activity)[ChatViewModel::class.java]
        runBlocking { viewModel.chatHistoryDelegate.addMessageToChat(chatId, ChatMessage("user", "newest", 9_000L)) }
        windows.settle(20)
        // After 20 settles, the new message has still not scrolled into view.
        assertFalse(windows.texts().toString(), "newest" in windows.texts())
    }

}

class ChatMessageLocatorTest : ChatScrollTestBase() {
    @Test
    fun pickingASearchedMessageInTheLocatorScrollsToIt() {
        openLongChat()
        assertFalse("message 5" in windows.texts())
        assertTrue(windows.tap("Find message"))
        assertTrue(windows.tap("Search"))
        assertTrue(windows.type("message 5"))
        // The result row is labelled with the sender and the message text.
        assertTrue(windows.tap("user: message 5"))
        settleUntil { "message 5" in windows.texts() }
        assertFalse("message 39" in windows.texts())
        // The same message picked again after scrolling away is jumped to again.
        val list = listBounds()
        // Dragging the thumb from top to bottom returns the list to its end.
        drag(list.right - 4, list.top + 5, list.bottom - 10)
        settleUntil { "message 39" in windows.texts() }
        assertTrue(windows.tap("Find message"))
        assertTrue(windows.tap("Search"))
        assertTrue(windows.type("message 5"))
        assertTrue(windows.tap("user: message 5"))
        settleUntil { "message 5" in windows.texts() }
    }
}
