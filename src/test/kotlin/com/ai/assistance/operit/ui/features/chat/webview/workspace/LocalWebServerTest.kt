/*
 * Builds a one-page site whose .operit/config.json enables the server on a free port. The test
 * checks that syncWorkspaceServer starts a LocalWebServer that serves the workspace files on
 * 127.0.0.1. Syncing again with a default WorkspaceConfig must leave the server stopped.
 */
package com.ai.assistance.operit.ui.features.chat.webview.workspace

import androidx.compose.runtime.mutableStateOf
import com.ai.assistance.operit.ui.features.chat.webview.LocalWebServer
import java.io.File
import java.io.FileNotFoundException
import java.net.ServerSocket
import java.net.URL
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class LocalWebServerTest {
    @get:Rule val folder = TemporaryFolder()

    @Test
    fun anEnabledServerServesTheWorkspaceOnLocalhostAndADisabledOneStops() = runBlocking {
        val workspace = folder.newFolder("site")
        File(workspace, "index.html").writeText("<h1>hi</h1>")
        File(workspace, ".operit").mkdirs()
        // Binding port 0 lets the system choose a free port. The socket is closed right away so
        // the server can bind that port.
        val port = ServerSocket(0).use { it.localPort }
        File(workspace, ".operit/config.json").writeText("""{"server":{"enabled":true,"port":$port}}""")
        val config = mutableStateOf(WorkspaceConfig.load(workspace.path))
        val server = LocalWebServer(config.value.server.port)

        syncWorkspaceServer(server, workspace.path, "", config)
        // The root path and /index.html must both return the same file.
        assertEquals("<h1>hi</h1>", URL("http://127.0.0.1:$port/").readText())
        assertEquals("<h1>hi</h1>", URL("http://127.0.0.1:$port/index.html").readText())
        // HttpURLConnection throws FileNotFoundException for a 404 response, so this exception
        // class shows that a missing file is answered with 404.
        runCatching { URL("http://127.0.0.1:$port/missing.html").readText() }.exceptionOrNull()
            .let { assertEquals(FileNotFoundException::class.java, it?.javaClass) }

        // The same server instance is passed again, now with a default config, and it must no
        // longer be running.
        syncWorkspaceServer(server, workspace.path, "", mutableStateOf(WorkspaceConfig()))
        assertFalse(server.isRunning())
    }
}
