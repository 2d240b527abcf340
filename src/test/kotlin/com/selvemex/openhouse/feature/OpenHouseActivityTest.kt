package com.selvemex.openhouse.feature

import android.os.Looper
import android.view.ViewGroup
import android.widget.ListView
import android.widget.TextView
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import com.selvemex.openhouse.core.RuntimeConnection
import stubs.ServiceManagerStandIn

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp")
open class OpenHouseActivityTestBase {
    /**
     * Each frame sleeps 10 ms of real time so background threads can progress, then moves the main
     * looper clock on by 100 ms and runs whatever falls due.
     */
    protected fun frames(count: Int) = repeat(count) {
        Thread.sleep(10)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
    }

    /**
     * Collects the node's texts, then each child's, depth-first; nodes without a Text property add
     * nothing.
     */
    protected fun SemanticsNode.texts(): List<String> =
        config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text } + children.flatMap { it.texts() }

}

class OpenHouseActivityTest : OpenHouseActivityTestBase() {
    @Test
    fun desktopOpensTheEmbeddedAssistant() {
        val activity = Robolectric.buildActivity(OpenHouseActivity::class.java).setup().get()
        val content = activity.requireViewById<ViewGroup>(R.id.oh_content)
        val desktop = content.getChildAt(0) as ListView
        // The adapter may arrive late, so up to 50 frames are pumped; if it stays null, the next
        // line fails.
        repeat(50) { if (desktop.adapter == null) frames(1) }
        assertEquals("Operit", desktop.adapter.getItem(0))

        desktop.performItemClick(null, 0, 0)
        frames(30)
        assertEquals("Operit", activity.requireViewById<TextView>(R.id.oh_title).text)
        // After the click, the first child of oh_content is a container whose first child is the
        // Compose root.
        val composed = (content.getChildAt(0) as ViewGroup).getChildAt(0) as ViewRootForTest
        val texts = composed.semanticsOwner.unmergedRootSemanticsNode.texts()
        assertTrue(texts.toString(), texts.isNotEmpty())
    }
}

class OpenHouseDesktopErrorTest : OpenHouseActivityTestBase() {
    @Test
    fun aRefusedTokenShowsOnTheDesktopBesideTheAssistant() {
        ServiceManagerStandIn("secret").use { serviceManager ->
            serviceManager.addService("demo", "Demo")
            RuntimeConnection.save(RuntimeEnvironment.getApplication(), RuntimeConnection(serviceManager.baseUrl, "wrong"))
            val activity = Robolectric.buildActivity(OpenHouseActivity::class.java).setup().get()
            val desktop = activity.requireViewById<ViewGroup>(R.id.oh_content).getChildAt(0) as ListView
            repeat(50) { if (desktop.adapter == null) frames(1) }
            assertEquals("Operit", desktop.adapter.getItem(0))
            assertEquals("无法读取服务列表：invalid token", (desktop.adapter.getView(1, null, desktop) as TextView).text.toString())
        }
    }
}
