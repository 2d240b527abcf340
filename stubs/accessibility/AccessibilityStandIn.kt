/*
 * Stand-in for the device's accessibility service, which the system binds and which can't be had
 * here. Once installed it follows the resumed activity, reads that activity's view tree (and the
 * merged semantics tree of each Compose view in it) as UINodes, and acts on the window with touch
 * events, as a gesture would; text goes into the focused field.
 */
package stubs

import android.app.Activity
import android.app.Application
import android.graphics.Rect
import android.os.Bundle
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.text.AnnotatedString
import com.ai.assistance.operit.core.tools.defaultTool.standard.UIAccessibilityService
import com.ai.assistance.operit.core.tools.defaultTool.standard.UINode
import java.time.Duration
import org.robolectric.Shadows.shadowOf

class AccessibilityStandIn : UIAccessibilityService, Application.ActivityLifecycleCallbacks {
    private var activity: Activity? = null

    fun install(app: Application) {
        app.registerActivityLifecycleCallbacks(this)
        UIAccessibilityService.connected = this
    }

    fun uninstall(app: Application) {
        app.unregisterActivityLifecycleCallbacks(this)
        if (UIAccessibilityService.connected === this) UIAccessibilityService.connected = null
    }

    override fun onActivityResumed(activity: Activity) { this.activity = activity }
    override fun onActivityPaused(activity: Activity) { if (this.activity === activity) this.activity = null }
    override fun onActivityCreated(activity: Activity, state: Bundle?) {}
    override fun onActivityStarted(activity: Activity) {}
    override fun onActivityStopped(activity: Activity) {}
    override fun onActivitySaveInstanceState(activity: Activity, state: Bundle) {}
    override fun onActivityDestroyed(activity: Activity) {}

    private fun settle(ms: Long = 100) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

    private fun SemanticsNode.joined(key: androidx.compose.ui.semantics.SemanticsPropertyKey<List<AnnotatedString>>) =
            config.getOrNull(key)?.joinToString(" ")

    /** Compose nodes (merged, as a reader would hear them) and plain views, in window pixels. */
    override suspend fun windowNodes(): List<UINode> {
        // Only the resumed activity of this process is read, and with none resumed the list is
        // empty; a system accessibility service sees the windows of every app on screen.
        val decor = activity?.window?.decorView ?: return emptyList()
        settle()
        val nodes = mutableListOf<UINode>()
        fun walkSemantics(node: SemanticsNode) {
            val bounds = node.boundsInWindow.let { Rect(it.left.toInt(), it.top.toInt(), it.right.toInt(), it.bottom.toInt()) }
            val text = node.joined(SemanticsProperties.Text) ?: node.config.getOrNull(SemanticsProperties.EditableText)?.text
            val desc = node.config.getOrNull(SemanticsProperties.ContentDescription)?.joinToString(" ")
            val clickable = SemanticsActions.OnClick in node.config
            if (text != null || desc != null || clickable) nodes += UINode(
                node.config.getOrNull(SemanticsProperties.Role)?.toString() ?: "ComposeNode", text, desc,
                node.config.getOrNull(SemanticsProperties.TestTag), bounds, clickable,
                node.config.getOrNull(SemanticsProperties.Focused) == true
            )
            node.children.forEach(::walkSemantics)
        }
        fun walkView(view: View) {
            if (!view.isShown) return
            if (view is ViewRootForTest) return walkSemantics(view.semanticsOwner.rootSemanticsNode)
            val at = IntArray(2).also(view::getLocationInWindow)
            val text = (view as? TextView)?.text?.toString()?.takeIf { it.isNotEmpty() }
            val id = if (view.id != View.NO_ID) runCatching { view.resources.getResourceName(view.id) }.getOrNull() else null
            if (text != null || view.contentDescription != null || id != null || view.isClickable) nodes += UINode(
                view.javaClass.name, text, view.contentDescription?.toString(), id,
                Rect(at[0], at[1], at[0] + view.width, at[1] + view.height), view.isClickable, view.isFocused
            )
            if (view is ViewGroup) (0 until view.childCount).forEach { walkView(view.getChildAt(it)) }
        }
        walkView(decor)
        return nodes
    }

    private fun touch(action: Int, x: Int, y: Int, downTime: Long) {
        // The event goes straight to this activity's decor view. A gesture from a system
        // accessibility service is instead injected by the system into whatever window lies under
        // the point.
        val event = MotionEvent.obtain(downTime, SystemClock.uptimeMillis(), action, x.toFloat(), y.toFloat(), 0)
        activity?.window?.decorView?.dispatchTouchEvent(event)
        event.recycle()
    }

    private fun press(x: Int, y: Int, holdMs: Long): Boolean {
        if (activity == null) return false
        val down = SystemClock.uptimeMillis()
        touch(MotionEvent.ACTION_DOWN, x, y, down)
        if (holdMs > 0) settle(holdMs)
        touch(MotionEvent.ACTION_UP, x, y, down)
        settle()
        return true
    }

    override suspend fun tap(x: Int, y: Int) = press(x, y, 0)

    override suspend fun longPress(x: Int, y: Int) = press(x, y, ViewConfiguration.getLongPressTimeout() + 100L)

    override suspend fun swipe(startX: Int, startY: Int, endX: Int, endY: Int, durationMs: Long): Boolean {
        if (activity == null) return false
        val down = SystemClock.uptimeMillis()
        touch(MotionEvent.ACTION_DOWN, startX, startY, down)
        for (step in 1..10) {
            settle(durationMs / 10)
            touch(MotionEvent.ACTION_MOVE, startX + (endX - startX) * step / 10, startY + (endY - startY) * step / 10, down)
        }
        touch(MotionEvent.ACTION_UP, endX, endY, down)
        settle()
        return true
    }

    override suspend fun setText(text: String): Boolean {
        val decor = activity?.window?.decorView ?: return false
        (decor.findFocus() as? EditText)?.let { it.setText(text); return true }
        fun focused(node: SemanticsNode): SemanticsNode? =
                if (node.config.getOrNull(SemanticsProperties.Focused) == true) node else node.children.firstNotNullOfOrNull(::focused)
        fun composeRoots(view: View): List<ViewRootForTest> = when (view) {
            is ViewRootForTest -> listOf(view)
            is ViewGroup -> (0 until view.childCount).flatMap { composeRoots(view.getChildAt(it)) }
            else -> emptyList()
        }
        val field = composeRoots(decor).firstNotNullOfOrNull { focused(it.semanticsOwner.unmergedRootSemanticsNode) } ?: return false
        val done = field.config.getOrNull(SemanticsActions.SetText)?.action?.invoke(AnnotatedString(text)) ?: false
        settle()
        return done
    }
}
