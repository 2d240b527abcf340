package com.ai.assistance.operit

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.os.SystemClock
import android.view.KeyEvent
import android.view.MotionEvent
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.text.AnnotatedString
import com.ai.assistance.operit.core.tools.packTool.PackageManager
import com.ai.assistance.operit.ui.main.MainActivity
import java.io.File
import java.time.Duration
import org.junit.Test
import org.junit.runner.JUnitCore
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import stubs.WebViewStandIn
import kotlin.system.exitProcess

/** The composed windows of the app as the host sees them: their texts, and touches and keys on them. */
class ComposeWindows {
    private val roots = mutableListOf<ViewRootForTest>()

    init {
        ViewRootForTest.onViewCreatedCallback = { roots.add(it) }
    }

    /** Runs frames and lays the windows out, and lets background work post its results meanwhile. */
    fun settle(frames: Int = 12) = repeat(frames) {
        Thread.sleep(30)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        liveRoots().forEach { it.measureAndLayoutForTest() }
    }

    private fun liveRoots() = roots.filter { it.view.isAttachedToWindow }

    private fun SemanticsNode.label(): String = listOfNotNull(
        config.getOrNull(SemanticsProperties.ContentDescription)?.joinToString(" "),
        config.getOrNull(SemanticsProperties.Text)?.joinToString(" "),
        config.getOrNull(SemanticsProperties.EditableText)?.let { "[$it]" }
    ).joinToString(" ")

    /** The nodes that lie on screen, in drawing order per window. */
    fun nodes(): List<SemanticsNode> = liveRoots().flatMap { root ->
        val top = root.semanticsOwner.unmergedRootSemanticsNode
        val screen = top.boundsInRoot
        val out = mutableListOf<SemanticsNode>()
        fun walk(node: SemanticsNode) {
            if (node !== top && !node.boundsInRoot.overlaps(screen)) return
            out += node
            // A cleared node hides its subtree (a screen kept alive behind the current one).
            if (!node.config.isClearingSemantics) node.children.forEach(::walk)
        }
        walk(top)
        out
    }

    fun texts(): List<String> = nodes().map { it.label() }.filter { it.isNotBlank() }

    fun dump() = texts().forEach(::println)

    /** Clicks the node showing [text] (whole, else in part), waiting a while for it on a slow machine; false if none shows it. */
    fun tap(text: String, waitFrames: Int = 300): Boolean {
        val all = nodes()
        val node = all.firstOrNull { it.label() == text } ?: all.firstOrNull { text in it.label() }
            ?: return if (waitFrames > 0) { settle(1); tap(text, waitFrames - 1) } else false
        var clickable: SemanticsNode? = node
        while (clickable != null && SemanticsActions.OnClick !in clickable.config) clickable = clickable.parent
        val action = clickable?.config?.getOrNull(SemanticsActions.OnClick)?.action
        if (action != null) action() else touch(node.boundsInRoot, liveRoots().last())
        settle()
        return true
    }

    /** Long-presses the node showing [text] (whole, else in part), or the nearest one around it that takes a long press. */
    fun press(text: String): Boolean {
        var node = nodes().let { all -> all.firstOrNull { it.label() == text } ?: all.firstOrNull { text in it.label() } }
        while (node != null && SemanticsActions.OnLongClick !in node.config) node = node.parent
        node?.config?.get(SemanticsActions.OnLongClick)?.action?.invoke() ?: return false
        settle()
        return true
    }

    private fun touch(bounds: Rect, root: ViewRootForTest) {
        val time = SystemClock.uptimeMillis()
        val (x, y) = bounds.center.let { it.x to it.y }
        for (action in listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP)) {
            root.view.dispatchTouchEvent(MotionEvent.obtain(time, time, action, x, y, 0))
        }
    }

    /** Types [text] into the focused text field of the topmost window that has one; false if none has focus. */
    fun type(text: String): Boolean {
        val field = nodes().lastOrNull { it.config.getOrNull(SemanticsProperties.Focused) == true } ?: return false
        val insert = field.config.getOrNull(SemanticsActions.InsertTextAtCursor)?.action
        if (insert != null) insert(AnnotatedString(text))
        else field.config.getOrNull(SemanticsActions.SetText)?.action?.invoke(
            AnnotatedString((field.config.getOrNull(SemanticsProperties.EditableText)?.text ?: "") + text)
        ) ?: return false
        settle()
        return true
    }

    /** The keyboard's action key (Go, Search, Done…) on the focused text field; false if none has focus. */
    fun enter(): Boolean {
        val field = nodes().lastOrNull { it.config.getOrNull(SemanticsProperties.Focused) == true } ?: return false
        field.config.getOrNull(SemanticsActions.OnImeAction)?.action?.invoke() ?: return false
        settle()
        return true
    }

    /** The back key, to the topmost window. */
    fun back() {
        val decor = liveRoots().last().view.rootView
        for (action in listOf(KeyEvent.ACTION_DOWN, KeyEvent.ACTION_UP)) {
            decor.dispatchKeyEvent(KeyEvent(action, KeyEvent.KEYCODE_BACK))
        }
        settle()
    }

    /** Draws every window onto one picture of the screen, as a PNG. */
    fun shot(activity: Activity, file: File) {
        val screen = activity.window.decorView
        val bitmap = Bitmap.createBitmap(screen.width.coerceAtLeast(1), screen.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        for (root in liveRoots()) {
            val window = root.view.rootView
            val at = IntArray(2).also(window::getLocationOnScreen)
            canvas.save()
            canvas.translate(at[0].toFloat(), at[1].toFloat())
            window.draw(canvas)
            canvas.restore()
        }
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }
}

/** Starts MainActivity and drives it from standard input: tap, type, back, dump, shot (see README). */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp", shadows = [WebViewStandIn::class])
class StartApp {
    @Test
    fun run() {
        val windows = ComposeWindows()
        val packages = PackageManager.getInstance(RuntimeEnvironment.getApplication())
        if (packages.aiProviders.isEmpty()) packages.installPackage(File("stubs/provider/echo-provider.json"))
        val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        windows.settle(30)
        windows.dump()
        val input = System.`in`.bufferedReader()
        while (!controller.get().isFinishing) {
            val line = input.readLine()?.trim() ?: break
            val command = line.substringBefore(' ')
            val argument = line.substringAfter(' ', "")
            when (command) {
                "tap" -> if (windows.tap(argument)) windows.dump() else println("(nothing shows \"$argument\")")
                "press" -> if (windows.press(argument)) windows.dump() else println("(nothing long-pressable shows \"$argument\")")
                "type" -> if (windows.type(argument)) windows.dump() else println("(no text field has focus)")
                "enter" -> if (windows.enter()) windows.dump() else println("(no text field has focus)")
                "back" -> { windows.back(); windows.dump() }
                "dump" -> windows.dump()
                "shot" -> File(argument).also { windows.shot(controller.get(), it); println("(saved ${it.path})") }
                "" -> {}
                else -> println("(commands: tap <text>, press <text>, type <text>, enter, back, dump, shot <file.png>)")
            }
            println("--")
        }
        if (controller.get().isFinishing) println("(the app finished)")
    }
}

fun main() {
    val result = JUnitCore.runClasses(StartApp::class.java)
    result.failures.forEach { println(it.trace) }
    exitProcess(if (result.wasSuccessful()) 0 else 1)
}
