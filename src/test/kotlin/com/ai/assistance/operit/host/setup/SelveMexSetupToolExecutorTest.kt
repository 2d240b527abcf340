package com.ai.assistance.operit.host.setup

import com.ai.assistance.operit.core.tools.AIToolHandler
import com.ai.assistance.operit.data.model.AITool
import com.ai.assistance.operit.data.model.ToolParameter
import java.util.concurrent.Executors
import kotlinx.coroutines.runBlocking
import org.json.JSONException
import org.json.JSONObject
import com.selvemex.openhouse.feature.OpenHouseActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stubs.ServiceManagerStandIn
import stubs.TermuxStandIn

@RunWith(RobolectricTestRunner::class)
class SelveMexSetupToolExecutorTest {
    @get:Rule
    val folder = TemporaryFolder()
    private val context = RuntimeEnvironment.getApplication()
    private val executor = SelveMexSetupToolExecutor { SelveMexHostOperations(context) }

    private fun connection(baseUrl: String, token: String) =
        JSONObject().put("serviceManagerBaseUrl", baseUrl).put("token", token)

    @Test
    fun writtenConnectionIsUsedByLaterServiceCalls(): Unit = runBlocking {
        ServiceManagerStandIn("secret").use { serviceManager ->
            val tools = AIToolHandler.getInstance(context)
            // Storing fails while no connection has been written.
            assertFalse(tools.executeTool(AITool("store_service_manager_connection")).success)
            val write = AITool(
                "write_service_manager_connection",
                listOf(ToolParameter("serviceManagerBaseUrl", serviceManager.baseUrl), ToolParameter("token", "secret")),
            )
            assertTrue(tools.executeTool(write).success)
            // Once the handler has written a connection with the right token, the same store call
            // succeeds.
            assertTrue(tools.executeTool(AITool("store_service_manager_connection")).success)

            // Overwriting the connection with a wrong token makes the next store fail, so store
            // uses the latest written connection.
            executor.execute("write_service_manager_connection", context, connection(serviceManager.baseUrl, "wrong"))
            assertFalse(executor.execute("store_service_manager_connection", context).success)
        }
        // An empty object lacks the connection fields, and the write throws JSONException rather
        // than returning a failed result.
        assertThrows(JSONException::class.java) {
            runBlocking { executor.execute("write_service_manager_connection", context, JSONObject()) }
        }
        // An unknown tool name throws IllegalStateException.
        assertThrows(IllegalStateException::class.java) { runBlocking { executor.execute("x", context) } }
    }

    @Test
    fun openSelveMexStartsTheActivityItNames(): Unit = runBlocking {
        assertTrue(AIToolHandler.getInstance(context).executeTool(AITool("open_selvemex")).success)
        // Robolectric records started intents, so the check reads the component of the next one.
        assertEquals(OpenHouseActivity::class.java.name, shadowOf(context).nextStartedActivity.component?.className)
    }

    @Test
    fun setupRunsEachStepThroughTermux() {
        val termux = TermuxStandIn(folder.root).apply { install(context) }
        // Setup runs on its own thread because the test thread has to keep serving Termux until
        // the future is done.
        val setup = Executors.newSingleThreadExecutor().submit<String> {
            runBlocking { executor.execute("start_selvemex_setup", context) }.message
        }
        termux.serveUntil(context) { setup.isDone }
        // The message is also the failure text, so a failed setup shows its own report.
        assertTrue(setup.get(), setup.get().startsWith("Setup finished"))
    }
}
