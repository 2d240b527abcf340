package com.evrono.host.nativeapp

import android.content.ComponentName
import com.selvemex.openhouse.core.ControlPlaneCommandResult
import java.io.File
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.Executors
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stubs.TermuxStandIn

@RunWith(RobolectricTestRunner::class)
class NativeControlPlaneBridgeTest {
    @get:Rule
    val folder = TemporaryFolder()
    private val app = RuntimeEnvironment.getApplication()

    /** The transport blocks its thread until Termux answers, so it runs beside the stand-in. */
    private fun <T> withTermux(termux: TermuxStandIn, block: () -> T): T {
        val future = Executors.newSingleThreadExecutor().submit(block)
        termux.serveUntil(app) { future.isDone }
        return future.get()
    }

    @Test
    fun startsControlPlaneThroughTermuxAndStreamsItsOutput() {
        val termux = TermuxStandIn(folder.root).apply { install(app) }
        val lines = CopyOnWriteArrayList<String>()

        val result = withTermux(termux) {
            // Each line arrives with its stream name and is recorded as "stdout:starting"; the
            // list may be written from the worker thread.
            NativeControlPlaneBridge(app).start { stream, text -> lines += "$stream:$text" }
        }

        assertEquals(ControlPlaneCommandResult(0, "starting\nready\n", ""), result)
        assertEquals(listOf("stdout:starting", "stdout:ready"), lines)
        assertTrue(File(folder.root, "usr/var/run/openhouse-control-plane").exists())
    }

    @Test
    fun reportsShellExitCodesWhenTermuxCannotRunTheCommand() {
        val absent = NativeControlPlaneBridge(app).start(null)
        // 127 and 126 are the shell's codes for a command that is not found and for one that
        // cannot run.
        assertEquals(127 to "Termux package com.termux is not installed", absent.exitCode to absent.stderr)

        val termux = TermuxStandIn(folder.root).apply { install(app, grantRunCommand = false) }
        val denied = NativeControlPlaneBridge(app).start(null)
        assertEquals(126 to "Missing com.termux.permission.RUN_COMMAND", denied.exitCode to denied.stderr)

        shadowOf(app).grantPermissions("com.termux.permission.RUN_COMMAND")
        termux.answer = false
        val silent = withTermux(termux) {
            // With the permission granted but answer off, the request goes out and nothing
            // replies. The 300 ms limit therefore ends the wait with 124, the code used by the
            // timeout command.
            runBlocking { NativeTermuxRunCommandTransport(app).execute(buildNativeControlPlaneStartRequest(), 300) }
        }
        assertEquals(124, silent.exitCode)
        assertTrue(silent.timedOut)
        assertEquals(
            "Timed out waiting for Termux command result after 300ms; remote execution continues",
            silent.errorMessage,
        )
    }

    @Test
    fun resultsReturnToTheReceiverOfTheCallingProcess() {
        val advanced = NativeAdvancedUiTermuxCommandResultReceiver::class.java
        val advancedProcess = app.packageManager.getReceiverInfo(ComponentName(app, advanced), 0).processName
        assertEquals(advanced, NativeTermuxReceiverSelector.receiverClassFor(advancedProcess, app.packageName))
        assertEquals(
            NativeDefaultTermuxCommandResultReceiver::class.java,
            NativeTermuxReceiverSelector.receiverClassFor(app.packageName, app.packageName),
        )
    }
}
