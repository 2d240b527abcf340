package com.selvemex.openhouse.servicecontrol

import android.app.Activity
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import com.selvemex.openhouse.core.RuntimeConnection
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stubs.ServiceManagerStandIn

@RunWith(RobolectricTestRunner::class)
class OpenHouseServiceControlActivityTest {
    @Test
    fun bulkStopOnTheScreenStopsEveryServiceButTheControlPlane() {
        ServiceManagerStandIn("secret").use { serviceManager ->
            serviceManager.addService("demo", "Demo")
            serviceManager.addService(CONTROL_PLANE_SERVICE_ID, "Control plane")
            RuntimeConnection.save(RuntimeEnvironment.getApplication(), RuntimeConnection(serviceManager.baseUrl, "secret"))
            val activity = Robolectric.buildActivity(OpenHouseServiceControlActivity::class.java).setup().get()

            awaitNode(activity, "Demo")
            // The text node may not carry the click action itself, so parents are walked up to the
            // first node that has OnClick.
            generateSequence(awaitNode(activity, "全部关闭")) { it.parent }
                .first { SemanticsActions.OnClick in it.config }
                .config[SemanticsActions.OnClick].action!!.invoke()
            awaitNode(activity, "全部停止已提交。")

            assertEquals("STOPPED", serviceManager.services.getValue("demo").state)
            assertEquals("RUNNING", serviceManager.services.getValue(CONTROL_PLANE_SERVICE_ID).state)
        }
    }

    /**
     * Runs up to 100 rounds: advance the looper 100 ms, look for a node whose Text list holds
     * exactly text, then sleep 20 ms. It throws AssertionError if no node appears, and the !!
     * fails if the window has no Compose root.
     */
    private fun awaitNode(activity: Activity, text: String): SemanticsNode {
        repeat(100) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            val root = composeRoot(activity.window.decorView)!!.semanticsOwner.unmergedRootSemanticsNode
            // Each sequence element is one level of the tree, from the root down; ifEmpty(null)
            // ends the sequence at the first empty level.
            generateSequence(listOf(root)) { nodes -> nodes.flatMap { it.children }.ifEmpty { null } }.flatten()
                .firstOrNull { node -> node.config.getOrNull(SemanticsProperties.Text)?.any { it.text == text } == true }
                ?.let { return it }
            Thread.sleep(20)
        }
        throw AssertionError("\"$text\" never shown")
    }

    private fun composeRoot(view: View): ViewRootForTest? =
        view as? ViewRootForTest ?: (view as? ViewGroup)?.let { group ->
            (0 until group.childCount).firstNotNullOfOrNull { composeRoot(group.getChildAt(it)) }
        }
}
