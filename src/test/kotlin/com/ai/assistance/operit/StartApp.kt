package com.ai.assistance.operit

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.net.Uri
import android.os.Looper
import android.os.SystemClock
import android.provider.DocumentsContract
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.view.ViewGroup
import android.view.WindowManagerGlobal
import android.widget.AdapterView
import android.widget.EditText
import android.widget.ListAdapter
import android.widget.TextView
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.text.AnnotatedString
import com.ai.assistance.operit.core.tools.packTool.PackageManager
import com.selvemex.openhouse.core.RuntimeConnection
import java.io.File
import java.nio.file.Files
import java.time.Duration
import java.util.UUID
import org.json.JSONArray
import org.junit.Test
import org.junit.runner.JUnitCore
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowChoreographer
import org.robolectric.util.ReflectionHelpers
import stubs.AccessibilityStandIn
import stubs.ServiceManagerStandIn
import stubs.TermuxHomeDocumentsProvider
import stubs.TermuxStandIn
import stubs.WebViewStandIn
import stubs.github.GitHubApiStandIn
import kotlin.system.exitProcess

/** The app's windows as the host sees them: the texts of their Compose nodes and Android views, and touches and keys on them. */
class ComposeWindows(private val onFrame: () -> Unit = {}) {
    enum class Tap { CLICKED, DISABLED, MISSING }

    /** Runs frames and lays the windows out, and lets background work post its results meanwhile. */
    fun settle(frames: Int = 12) = repeat(frames) {
        Thread.sleep(30)
        onFrame()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        liveRoots().forEach { it.measureAndLayoutForTest() }
    }

    /** The windows on screen, bottom first: activities' own, dialogs and popups. */
    private fun windows(): List<View> =
        ReflectionHelpers.getField<List<View>>(WindowManagerGlobal.getInstance(), "mViews").filter { it.isShown }

    /** The views shown in [windows], window by window in tree order; a composed view's inside is its semantics. */
    private fun views(windows: List<View> = windows()): List<View> = windows.flatMap { window ->
        fun walk(view: View): List<View> = when {
            !view.isShown -> emptyList()
            view is ViewGroup && view !is ViewRootForTest -> listOf(view) + (0 until view.childCount).flatMap { walk(view.getChildAt(it)) }
            else -> listOf(view)
        }
        walk(window)
    }

    private fun liveRoots() = views().filterIsInstance<ViewRootForTest>()

    /** What shows on screen: the Compose nodes of each composed view and the Android views with text. */
    private fun onScreen(windows: List<View> = windows()): List<Any> = views(windows).flatMap {
        when (it) {
            is ViewRootForTest -> semantics(it)
            is TextView -> listOf(it)
            else -> emptyList()
        }
    }

    private fun SemanticsNode.label(): String = listOfNotNull(
        config.getOrNull(SemanticsProperties.ContentDescription)?.joinToString(" "),
        config.getOrNull(SemanticsProperties.Text)?.joinToString(" "),
        config.getOrNull(SemanticsProperties.EditableText)?.let { "[$it]" }
    ).joinToString(" ")

    private fun label(item: Any): String = when (item) {
        is SemanticsNode -> item.label()
        is EditText -> listOfNotNull(item.hint, "[${item.text}]").joinToString(" ")
        else -> (item as TextView).text.toString()
    }

    /** The nodes of [root] that lie on screen, in drawing order. */
    private fun semantics(root: ViewRootForTest): List<SemanticsNode> {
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
        return out
    }

    /** The Compose nodes that lie on screen, in drawing order per window. */
    fun nodes(): List<SemanticsNode> = onScreen().filterIsInstance<SemanticsNode>()

    fun texts(): List<String> = onScreen().map(::label).filter { it.isNotBlank() }

    fun dump() = texts().forEach(::println)

    /** The item of [kind] showing [text] (whole, else in part), looked for in the topmost window first, then the ones below. */
    private fun find(text: String, kind: Class<*> = Any::class.java): Any? = windows().asReversed().firstNotNullOfOrNull { window ->
        val all = onScreen(listOf(window)).filter(kind::isInstance)
        all.firstOrNull { label(it) == text } ?: all.firstOrNull { text in label(it) }
    }

    /** Clicks the node or view showing [text] (whole, else in part), waiting a while for it on a slow machine; false if none shows it. */
    fun tap(text: String, waitFrames: Int = 300): Boolean = tryTap(text, waitFrames) == Tap.CLICKED

    /** As [tap], telling also a disabled node or view, which it does not click. */
    fun tryTap(text: String, waitFrames: Int = 300): Tap {
        val item = find(text)
            ?: return if (waitFrames > 0) { settle(1); tryTap(text, waitFrames - 1) } else Tap.MISSING
        val tapped = if (item is SemanticsNode) click(item) else click(item as View)
        if (tapped == Tap.CLICKED) settle()
        return tapped
    }

    private fun click(node: SemanticsNode): Tap {
        var clickable: SemanticsNode? = node
        while (clickable != null && SemanticsActions.OnClick !in clickable.config) clickable = clickable.parent
        if (clickable != null && SemanticsProperties.Disabled in clickable.config) return Tap.DISABLED
        val action = clickable?.config?.getOrNull(SemanticsActions.OnClick)?.action
        if (action != null) action() else touch(node.boundsInRoot, liveRoots().last())
        return Tap.CLICKED
    }

    /** A list's item through its list, another view through the clickable view it lies in. */
    private fun click(view: View): Tap {
        val around = generateSequence(view) { it.parent as? View }
        val item = around.firstOrNull { it.parent is AdapterView<*> }
        val target = item ?: around.firstOrNull { it.isClickable } ?: view
        val list = item?.parent as AdapterView<*>?
        val position = list?.getPositionForView(item) ?: 0
        if (!target.isEnabled || (list?.adapter as? ListAdapter)?.isEnabled(position) == false) return Tap.DISABLED
        if (list != null) {
            list.performItemClick(item, position, list.getItemIdAtPosition(position))
        } else {
            target.requestFocus()
            target.performClick()
        }
        return Tap.CLICKED
    }

    /**
     * Long-presses the node showing [text] as [tap] finds it, or the nearest one around it that takes a long press;
     * where none does, holds a touch on the node's centre (a gesture detector's long press).
     */
    fun press(text: String): Boolean {
        val found = find(text, SemanticsNode::class.java) as SemanticsNode? ?: return false
        var node: SemanticsNode? = found
        while (node != null && SemanticsActions.OnLongClick !in node.config) node = node.parent
        val action = node?.config?.get(SemanticsActions.OnLongClick)?.action
        if (action != null) action() else touch(found.boundsInRoot, liveRoots().last(), held = true)
        settle()
        return true
    }

    private fun touch(bounds: Rect, root: ViewRootForTest, held: Boolean = false) {
        val time = SystemClock.uptimeMillis()
        val (x, y) = bounds.center.let { it.x to it.y }
        root.view.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, y, 0))
        // The gesture's long-press timer starts as the screen settles and runs on the real clock.
        if (held) { settle(); Thread.sleep(ViewConfiguration.getLongPressTimeout() * 2L); settle() }
        root.view.dispatchTouchEvent(MotionEvent.obtain(time, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0))
    }

    /** Types [typed] into the focused text field of the topmost window that has one, `\n` as a line break; false if none has focus. */
    fun type(typed: String): Boolean {
        val text = typed.replace("\\n", "\n")
        (windows().lastOrNull { it.hasFocus() }?.findFocus() as? EditText)?.let { it.append(text); settle(); return true }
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
        val decor = windows().last()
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
        for (window in windows()) {
            val at = IntArray(2).also(window::getLocationOnScreen)
            canvas.save()
            canvas.translate(at[0].toFloat(), at[1].toFloat())
            window.draw(canvas)
            canvas.restore()
        }
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }
}

/**
 * Starts an activity of the app (MainActivity, or the one the arguments name) with the stand-ins for what lies outside
 * it, and drives it from standard input: tap, type, back, dump, shot (see README).
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp", shadows = [WebViewStandIn::class])
class StartApp {
    private val app = RuntimeEnvironment.getApplication()
    private val termux = TermuxStandIn(Files.createTempDirectory("termux").toFile())
    private val windows = ComposeWindows { shadowOf(app).nextStartedService?.let { termux.handle(app, it) } }
    private val screens = ArrayDeque<ActivityController<out Activity>>()
    private var toastsShown = 0
    /** A file request that waits for `pick <path>`, and the activity that made it. */
    private var pendingPick: Pair<Activity, Intent>? = null

    /** The stand-ins that the app's jobs reach (README, Stand-ins). */
    private fun installStandIns() {
        val packages = PackageManager.getInstance(app)
        if (packages.aiProviders.isEmpty()) packages.installPackage(File("stubs/provider/echo-provider.json"))
        termux.install(app)
        val token = UUID.randomUUID().toString()
        val serviceManager = ServiceManagerStandIn(token, File(termux.root, "usr/var/run/openhouse-control-plane"))
        val services = JSONArray(File("stubs/service-manager/services.json").readText())
        for (index in 0 until services.length()) services.getJSONObject(index).run {
            serviceManager.addService(getString("id"), getString("name"), getString("state"))
        }
        RuntimeConnection.save(app, RuntimeConnection(serviceManager.baseUrl, token))
        val gitHub = GitHubApiStandIn().apply { signedIn = GitHubApiStandIn.Account("octocat", 583231) }
        System.setProperty("operit.github.oauth", gitHub.baseUrl)
        System.setProperty("operit.github.api", gitHub.baseUrl)
        AccessibilityStandIn().install(app)
        TermuxHomeDocumentsProvider.rootFolder = File(termux.root, "home")
        Robolectric.setupContentProvider(TermuxHomeDocumentsProvider::class.java, TermuxHomeDocumentsProvider.AUTHORITY)
    }

    /** Plays the system's pickers: a folder request gets Termux's home, granted; a file request waits for `pick`. */
    private fun pickFor(intent: Intent): Boolean {
        val activity = screens.lastOrNull()?.get() ?: return false
        when (intent.action) {
            Intent.ACTION_OPEN_DOCUMENT_TREE -> {
                val home = DocumentsContract.buildTreeDocumentUri(TermuxHomeDocumentsProvider.AUTHORITY, TermuxHomeDocumentsProvider.ROOT_ID)
                println("(picker: OPEN_DOCUMENT_TREE picks Termux's home)")
                answer(activity, intent, Intent().setData(home).addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION or
                    Intent.FLAG_GRANT_WRITE_URI_PERMISSION or Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION))
            }
            Intent.ACTION_OPEN_DOCUMENT, Intent.ACTION_CREATE_DOCUMENT, Intent.ACTION_GET_CONTENT -> {
                pendingPick = activity to intent
                println("(picker: ${intent.action!!.substringAfterLast('.')} waits for pick <path>)")
            }
            else -> return false
        }
        return true
    }

    /** Answers the waiting file request with [data], or cancels it; false if none waits. */
    private fun finishPick(data: Intent?): Boolean {
        val (activity, request) = pendingPick ?: return false
        pendingPick = null
        answer(activity, request, data)
        return true
    }

    private fun answer(activity: Activity, request: Intent, data: Intent?) {
        shadowOf(activity).receiveResult(request, if (data == null) Activity.RESULT_CANCELED else Activity.RESULT_OK, data)
        windows.settle()
    }

    /** Puts an activity that the app started on top, as the system would, and gives a finished one's place back. */
    private fun followActivities() {
        while (true) {
            val intent = shadowOf(app).nextStartedActivity ?: break
            val target = intent.resolveActivity(app.packageManager)
            if (target?.packageName != app.packageName) {
                if (target == null && pickFor(intent)) continue
                println("(started ${target?.flattenToShortString() ?: intent})")
                if (intent.action == Intent.ACTION_VIEW) browse(intent.data)
                continue
            }
            screens.lastOrNull()?.let { it.get().window.decorView.visibility = View.INVISIBLE; it.pause().stop() }
            screens += Robolectric.buildActivity(Class.forName(target.className).asSubclass(Activity::class.java), intent).setup()
            windows.settle(30)
        }
        while (screens.lastOrNull()?.get()?.isFinishing == true) {
            screens.removeLast().also { it.get().window.decorView.visibility = View.INVISIBLE }.pause().stop().destroy()
            screens.lastOrNull()?.let { it.restart().resume().get().window.decorView.visibility = View.VISIBLE; windows.settle() }
        }
    }

    /** Plays the browser for an http(s) link: fetches it, following its redirects, until one leads to an activity of the app, which it opens. */
    private fun browse(link: Uri?) {
        var url = link?.toString()?.takeIf { link.scheme == "http" || link.scheme == "https" }
        while (url != null) {
            val view = Intent(Intent.ACTION_VIEW, Uri.parse(url))
            if (view.resolveActivity(app.packageManager)?.packageName == app.packageName) {
                return app.startActivity(view.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
            }
            url = if (url.startsWith("http")) runCatching { WebViewStandIn.redirect(url) }.getOrNull() else null
        }
    }

    private fun printToasts() {
        val toasts = shadowOf(app).shownToasts
        toasts.drop(toastsShown).forEach { println("(toast: ${ReflectionHelpers.getField<String>(shadowOf(it), "text")})") }
        toastsShown = toasts.size
    }

    @Test
    fun run() {
        // Frames come as the screen settles, not at once on each request (an endless animation would run the clock on).
        ShadowChoreographer.setPaused(true)
        installStandIns()
        val name = System.getProperty(ACTIVITY, "MainActivity")
        val activity = app.packageManager.getPackageInfo(app.packageName, android.content.pm.PackageManager.GET_ACTIVITIES)
            .activities.orEmpty().firstOrNull { it.name == name || it.name.endsWith(".$name") }
            ?: return println("(the app has no activity $name)")
        app.startActivity(Intent(Intent.ACTION_MAIN).setClassName(app, activity.name).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
        followActivities()
        windows.dump()
        printToasts()
        val input = System.`in`.bufferedReader()
        while (screens.isNotEmpty()) {
            val line = input.readLine()?.trim() ?: break
            val command = line.substringBefore(' ')
            val argument = line.substringAfter(' ', "")
            val changed = when (command) {
                "tap" -> when (windows.tryTap(argument)) {
                    ComposeWindows.Tap.CLICKED -> true
                    ComposeWindows.Tap.DISABLED -> false.also { println("(\"$argument\" is disabled)") }
                    ComposeWindows.Tap.MISSING -> false.also { println("(nothing shows \"$argument\")") }
                }
                "press" -> windows.press(argument).also { if (!it) println("(nothing long-pressable shows \"$argument\")") }
                "type" -> windows.type(argument).also { if (!it) println("(no text field has focus)") }
                "enter" -> windows.enter().also { if (!it) println("(no text field has focus)") }
                "back" -> true.also { if (!finishPick(null)) windows.back() }
                "pick" -> finishPick(Intent().setData(Uri.fromFile(File(argument).absoluteFile))).also { if (!it) println("(no picker waits)") }
                "dump" -> true
                "shot" -> false.also { File(argument).also { windows.shot(screens.last().get(), it); println("(saved ${it.path})") } }
                "" -> false
                else -> false.also { println("(commands: tap <text>, press <text>, type <text>, enter, back, pick <path>, dump, shot <file.png>)") }
            }
            followActivities()
            if (changed && screens.isNotEmpty()) windows.dump()
            printToasts()
            println("--")
        }
        if (screens.isEmpty()) println("(the app finished)")
    }

    companion object {
        /** The system property naming the activity to start. */
        const val ACTIVITY = "operit.start.activity"
    }
}

fun main(args: Array<String>) {
    args.firstOrNull()?.let { System.setProperty(StartApp.ACTIVITY, it) }
    val result = JUnitCore.runClasses(StartApp::class.java)
    result.failures.forEach { println(it.trace) }
    exitProcess(if (result.wasSuccessful()) 0 else 1)
}
