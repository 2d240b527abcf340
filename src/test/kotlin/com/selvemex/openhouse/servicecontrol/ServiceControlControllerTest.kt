package com.selvemex.openhouse.servicecontrol

import com.evrono.host.nativeapp.NativeOpenHouseHost
import com.selvemex.openhouse.core.RuntimeConnection
import com.selvemex.openhouse.core.service.ServiceAction
import com.selvemex.openhouse.core.service.ServiceManagerClient
import com.selvemex.openhouse.core.service.UrlConnectionHttpTransport
import com.selvemex.openhouse.core.workspace.ComponentServiceState
import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import stubs.ServiceManagerStandIn
import stubs.TermuxStandIn

@RunWith(RobolectricTestRunner::class)
class ServiceControlControllerTest {
    @get:Rule
    val folder = TemporaryFolder()
    private val app = RuntimeEnvironment.getApplication()
    private lateinit var serviceManager: ServiceManagerStandIn
    private lateinit var controller: ServiceControlController

    @Before
    fun setUp() {
        // The file path is the one the Termux start leaves in NativeControlPlaneBridgeTest, under
        // the same temporary root that TermuxStandIn receives below.
        serviceManager = ServiceManagerStandIn("secret", File(folder.root, "usr/var/run/openhouse-control-plane"))
        serviceManager.addService("demo", "Demo")
        val client = ServiceManagerClient(RuntimeConnection(serviceManager.baseUrl, "secret"), UrlConnectionHttpTransport())
        controller = ServiceControlController(
            ServiceControlDependencies(client, NativeOpenHouseHost(app)),
            CoroutineScope(Dispatchers.IO),
        )
    }

    @After
    fun tearDown() = serviceManager.close()

    /**
     * join waits without rethrowing a failure of the job, so a failed action shows only in the
     * asserted state; a null Job is skipped.
     */
    private fun Job?.await() = runBlocking { this@await?.join() }

    private val state get() = controller.state.value

    @Test
    fun stopThenStartChangesTheServiceAndTheStatus() {
        controller.runAction("demo", ServiceAction.STOP).await()
        assertEquals("STOPPED", serviceManager.services.getValue("demo").state)
        assertEquals("demo stop done", state.statusMessage)
        assertEquals(ComponentServiceState.STOPPED, state.services.single().state)

        controller.runAction("demo", ServiceAction.START).await()
        assertEquals("RUNNING", serviceManager.services.getValue("demo").state)
        assertEquals("demo start done", state.statusMessage)
        assertEquals(ComponentServiceState.RUNNING, state.services.single().state)
        assertEquals(ControlPlaneState.ONLINE, state.controlPlaneState)
    }

    @Test
    fun logsKeepAtMostEightyLines() {
        repeat(100) { serviceManager.services.getValue("demo").log("line $it") }

        controller.toggleLogs("demo").await()

        assertEquals(80, state.logs.getValue("demo").size)
        assertEquals("line 99", state.logs.getValue("demo").last().message)
        assertTrue("demo" in state.expandedLogs)
        assertEquals("demo 日志已读取。", state.statusMessage)
    }

    @Test
    fun refusesInvalidIdsControlPlaneStopAndMissingTermuxAndGoesOfflineWithoutServer() {
        controller.runAction("!!", ServiceAction.STOP).await()
        assertEquals("服务 ID 无效。", state.statusMessage)

        controller.runAction(CONTROL_PLANE_SERVICE_ID, ServiceAction.STOP).await()
        assertEquals("不能在服务卡片中停止控制中枢，请使用控制中枢操作。", state.statusMessage)

        // No TermuxStandIn is installed in this test, so Termux counts as absent.
        controller.openMaintenance().await()
        assertEquals("Termux 未安装，无法打开维护。", state.statusMessage)

        serviceManager.close()
        // With the server closed the request fails; only the prefix of the status is fixed.
        controller.runAction("demo", ServiceAction.STOP).await()
        assertEquals(ControlPlaneState.OFFLINE, state.controlPlaneState)
        assertTrue(state.statusMessage, state.statusMessage.startsWith("demo 停止失败。"))
    }

    @Test
    fun startsTheControlPlaneThroughTermuxThenGoesOnline() {
        val termux = TermuxStandIn(folder.root).apply { install(app) }

        val job = controller.startControlPlane()
        termux.serveUntil(app) { job.isCompleted }

        assertEquals(ControlPlaneState.ONLINE, state.controlPlaneState)
        // The status gathers the opening message, each output line and the closing message, joined
        // by newlines.
        assertEquals("正在启动运行中枢...\nstarting\nready\n运行中枢已启动。", state.statusMessage)
        assertEquals(listOf("demo"), state.services.map { it.normalizedId })
    }
}
