package com.ai.assistance.operit.core.tools

import android.content.Intent
import com.ai.assistance.operit.data.model.AITool
import com.ai.assistance.operit.data.model.ToolParameter
import com.ai.assistance.operit.data.model.ToolResult
import com.sun.net.httpserver.HttpServer
import java.io.File
import java.net.InetSocketAddress
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class AIToolHandlerTest {
    @get:Rule val folder = TemporaryFolder()

    private val handler = AIToolHandler(RuntimeEnvironment.getApplication()).apply { registerDefaultTools() }

    private fun run(name: String, vararg params: Pair<String, String>): ToolResult = runBlocking {
        handler.executeTool(AITool(name, params.map { ToolParameter(it.first, it.second) }))
    }

    private fun text(name: String, vararg params: Pair<String, String>): String =
            run(name, *params).also { assertTrue(it.error, it.success) }.result.toString()

    private fun path(name: String) = File(folder.root, name).path

    @Test
    fun writeThenReadAndList() {
        text("write_file", "path" to path("dir/a.txt"), "content" to "hi")
        assertEquals("hi", text("read_file", "path" to path("dir/a.txt")))
        val listing = text("list_files", "path" to path("dir"), "environment" to "linux")
        assertTrue(listing, listing.lines().last().matches(Regex("- 2 .* a\\.txt")))
    }

    @Test
    fun missingFileAndUnknownToolFail() {
        val missing = run("read_file", "path" to path("none.txt"))
        assertFalse(missing.success)
        assertTrue(missing.error!!, missing.error!!.contains("none.txt"))
        assertFalse(run("no_such_tool").success)
    }

    @Test
    fun findAndGrepWithContext() {
        File(folder.newFolder("src", "sub"), "Main.kt").writeText("one\nval answer = 42\nthree\nfour")
        folder.newFile("src/notes.txt").writeText("answer")
        assertEquals("Found 1:\n" + path("src/sub/Main.kt"), text("find_files", "path" to path("src"), "pattern" to "*.kt"))
        val grep = text("grep_context", "path" to path("src"), "query" to "the answer value", "file_pattern" to "*.kt", "context_lines" to "1")
        assertEquals(listOf("1- one", "2: val answer = 42", "3- three"), grep.lines().map { it.substringAfter("Main.kt:") })
    }

    @Test
    fun zipAndUnzipAFolder() {
        File(folder.newFolder("data", "inner"), "b.txt").writeText("bee")
        text("zip_files", "source" to path("data"), "destination" to path("out/data.zip"))
        text("unzip_files", "source" to path("out/data.zip"), "destination" to path("restored"))
        assertEquals("bee", File(folder.root, "restored/data/inner/b.txt").readText())
    }

    @Test
    fun editAndApplyChangeAFile() {
        val file = folder.newFile("c.txt").apply { writeText("alpha beta alpha") }
        text("edit_file", "path" to file.path, "old_text" to "alpha", "new_text" to "gamma")
        assertEquals("gamma beta alpha", file.readText())
        assertFalse(run("edit_file", "path" to file.path, "old_text" to "delta").success)
        assertTrue(text("apply_file", "path" to file.path, "content" to "x\ny").endsWith("+2 -1 lines"))
        assertEquals("x\ny", file.readText())
        assertTrue(text("apply_file", "path" to file.path, "content" to "x\nz\n").endsWith("+1 -1 lines"))
    }

    @Test
    fun openFileStartsAViewerOnAContentUri() {
        val file = folder.newFile("d.txt")
        text("open_file", "path" to file.path)
        val intent = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, intent.action)
        assertEquals("text/plain", intent.type)
        assertEquals("content://com.ai.assistance.operit.fileprovider/root" + file.absolutePath, intent.data.toString())
    }

    @Test
    fun downloadFromLocalServer() {
        val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        server.createContext("/f") { it.sendResponseHeaders(200, 5); it.responseBody.use { b -> b.write("hello".toByteArray()) } }
        server.start()
        try {
            val url = "http://127.0.0.1:${server.address.port}"
            text("download_file", "url" to "$url/f", "destination" to path("dl/f.txt"))
            assertEquals("hello", File(folder.root, "dl/f.txt").readText())
            assertFalse(run("download_file", "url" to "$url/missing", "destination" to path("dl/g.txt")).success)
        } finally {
            server.stop(0)
        }
    }
}
