package com.ai.assistance.operit.core.tools.defaultTool.standard

import com.ai.assistance.operit.data.model.AITool
import com.ai.assistance.operit.data.model.ToolParameter
import com.sun.net.httpserver.HttpServer
import java.io.File
import java.net.InetSocketAddress
import kotlinx.coroutines.flow.toList
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class StandardHttpToolsTest {
    /**
     * Port 0 asks the system for any free port, and base reads back the port that was chosen.
     */
    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0).apply {
        createContext("/hello") { ex ->
            val body = "hi, cookie=${ex.requestHeaders.getFirst("Cookie")}".toByteArray()
            ex.responseHeaders.add("Set-Cookie", "sid=42; Path=/")
            // The length passed to sendResponseHeaders is the byte count of the body written just
            // after.
            ex.sendResponseHeaders(200, body.size.toLong()); ex.responseBody.use { it.write(body) }
        }
        createContext("/echo") { ex ->
            val body = (ex.requestHeaders.getFirst("Content-Type") + "\n" + ex.requestBody.readBytes().decodeToString()).toByteArray()
            ex.sendResponseHeaders(200, body.size.toLong()); ex.responseBody.use { it.write(body) }
        }
        createContext("/stream") { ex ->
            ex.sendResponseHeaders(200, 0)
            // The flush and the 100 ms sleep after each part send the parts out separately.
            ex.responseBody.use { out -> repeat(3) { out.write("part$it;".toByteArray()); out.flush(); Thread.sleep(100) } }
        }
        // A length of -1 means the response has no body.
        createContext("/missing") { ex -> ex.sendResponseHeaders(404, -1); ex.close() }
        start()
    }
    private val base = "http://127.0.0.1:${server.address.port}"
    private val tools = StandardHttpTools(RuntimeEnvironment.getApplication())

    private fun tool(name: String, vararg params: Pair<String, String>) = AITool(name, params.map { ToolParameter(it.first, it.second) })

    @After fun stop() = server.stop(0)

    @Test
    fun getKeepsCookiesAndFailsOnErrorStatus() = runBlocking {
        val first = tools.httpRequest(tool("http_request", "url" to "$base/hello"))
        assertTrue(first.success)
        assertTrue(first.result.toString().startsWith("Status: 200"))
        // The first request carries no cookie, so the handler prints null.
        assertTrue(first.result.toString().endsWith("hi, cookie=null"))
        // The second request sends back the sid=42 cookie stored from the first response.
        assertTrue(tools.httpRequest(tool("http_request", "url" to "$base/hello")).result.toString().endsWith("cookie=sid=42"))
        assertEquals("sid=42", tools.manageCookies(tool("manage_cookies", "domain" to "127.0.0.1")).result.toString())
        tools.manageCookies(tool("manage_cookies", "action" to "clear"))
        // After clear, a call with no parameters gives an empty text.
        assertEquals("", tools.manageCookies(tool("manage_cookies")).result.toString())
        // A 404 status makes the request fail.
        assertFalse(tools.httpRequest(tool("http_request", "url" to "$base/missing")).success)
    }

    @Test
    fun multipartPostsFieldsAndFiles() = runBlocking {
        val file = File.createTempFile("upload", ".txt").apply { writeText("file body") }
        val result = tools.multipartRequest(tool("multipart_request", "url" to "$base/echo",
                "form_data" to """{"note":"hello"}""", "files" to """[{"field_name":"doc","file_path":"${file.path}"}]"""))
        val text = result.result.toString()
        // The echoed Content-Type line carries the boundary. For example, "multipart/form-data;
        // boundary=xyz" gives xyz.
        val boundary = text.substringAfter("boundary=").substringBefore("\n")
        assertTrue(text.contains("--$boundary\r\nContent-Disposition: form-data; name=\"note\"\r\n\r\nhello\r\n"))
        // The file goes out under its field name and file name as application/octet-stream, and
        // the body ends with the boundary followed by two dashes.
        assertTrue(text.contains("name=\"doc\"; filename=\"${file.name}\"\r\nContent-Type: application/octet-stream\r\n\r\nfile body\r\n--$boundary--"))
    }

    @Test
    fun streamEmitsChunksThenWholeBody() = runBlocking {
        val results = tools.httpRequestStream(tool("http_request", "url" to "$base/stream")).toList()
        // The last result is the whole response. The results before it are body chunks, and their
        // joined text must equal the full body however the reads split it.
        assertTrue(results.size >= 3)
        assertEquals("part0;part1;part2;", results.dropLast(1).joinToString("") { it.result.toString() })
        // The final result has a blank line before the body.
        assertTrue(results.last().result.toString().endsWith("\n\npart0;part1;part2;"))
    }
}
