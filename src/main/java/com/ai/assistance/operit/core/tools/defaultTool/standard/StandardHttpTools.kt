/*
 * Runs HTTP requests over HttpURLConnection and keeps one in-memory CookieManager per instance.
 * Cookies received in one call are therefore sent on later calls through the same object, and
 * manageCookies can list, add or clear them. Every request goes through open(), which applies the
 * method, timeouts, JSON headers and stored cookies. Any body is written next, before the response
 * is read. result() then stores the response's cookies and formats the status, content type and
 * body. The request methods catch exceptions and return them as failed results, while
 * manageCookies does not catch.
 */
package com.ai.assistance.operit.core.tools.defaultTool.standard

import android.content.Context
import com.ai.assistance.operit.core.tools.StringResultData
import com.ai.assistance.operit.data.model.AITool
import com.ai.assistance.operit.data.model.ToolResult
import java.io.File
import java.net.CookieManager
import java.net.HttpCookie
import java.net.HttpURLConnection
import java.net.URI
import java.net.URL
import java.util.UUID
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.withContext
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive

/**
 * The HTTP tools over java.net: requests (whole or streamed), multipart uploads, and the cookies
 * that these requests keep between calls.
 */
class StandardHttpTools(private val context: Context) {
    /**
     * Uses the default policy, accepting cookies only from the server that set them. The store
     * lives only as long as this instance.
     */
    private val cookies = CookieManager()

    private fun AITool.param(name: String): String? = parameters.find { it.name == name }?.value

    /**
     * Each value is the primitive's content, so {"a": 1} gives "1". JSON that is not an object, or
     * a nested object or array value, throws.
     */
    private fun jsonObject(text: String?): Map<String, String> =
            if (text.isNullOrBlank()) emptyMap()
            else Json.parseToJsonElement(text).jsonObject.mapValues { it.value.jsonPrimitive.content }

    /** Opens the connection with the tool's method and headers and the stored cookies. */
    private fun open(tool: AITool, defaultMethod: String): HttpURLConnection {
        val url = tool.param("url") ?: throw IllegalArgumentException("Missing parameter: url")
        val connection = URL(url).openConnection() as HttpURLConnection
        // The method is uppercased, so "post" becomes POST.
        connection.requestMethod = (tool.param("method") ?: defaultMethod).uppercase()
        connection.connectTimeout = 15_000
        // The read timeout comes from timeout_ms and defaults to 60 s; the connect timeout is
        // fixed at 15 s.
        connection.readTimeout = tool.param("timeout_ms")?.toIntOrNull() ?: 60_000
        jsonObject(tool.param("headers")).forEach { (k, v) -> connection.setRequestProperty(k, v) }
        // Each non-empty header list from the cookie store is joined into one header, so [a=1,
        // b=2] becomes "a=1; b=2". This runs after the tool's headers, so a stored Cookie header
        // replaces one the tool supplied.
        cookies.get(URI(url), emptyMap()).forEach { (k, v) -> if (v.isNotEmpty()) connection.setRequestProperty(k, v.joinToString("; ")) }
        return connection
    }

    /**
     * Status 400 and above is read from errorStream, which may be null; callers fall back to an
     * empty body.
     */
    private fun HttpURLConnection.responseStream() = (if (responseCode >= 400) errorStream else inputStream)

    private fun result(tool: AITool, connection: HttpURLConnection, body: String): ToolResult {
        // The null key that holds the status line is dropped before storing. The cookies are
        // stored against the connection's URL.
        cookies.put(connection.url.toURI(), connection.headerFields.filterKeys { it != null })
        val code = connection.responseCode
        val text = "Status: $code ${connection.responseMessage ?: ""}\nContent-Type: ${connection.contentType ?: ""}\n\n$body"
        // Any status below 400 counts as success, 3xx included.
        return ToolResult(tool.name, code < 400, StringResultData(text), if (code < 400) null else "HTTP $code")
    }

    private fun failure(tool: AITool, e: Exception) =
            ToolResult(tool.name, false, StringResultData(""), "HTTP request failed: ${e.message ?: e}")

    private fun writeBody(connection: HttpURLConnection, body: ByteArray) {
        connection.doOutput = true
        connection.outputStream.use { it.write(body) }
    }

    suspend fun httpRequest(tool: AITool): ToolResult = withContext(Dispatchers.IO) {
        try {
            val connection = open(tool, "GET")
            tool.param("body")?.let { writeBody(connection, it.toByteArray()) }
            // The body is read fully and decoded as UTF-8, whatever charset the response declares.
            val body = connection.responseStream()?.bufferedReader()?.use { it.readText() } ?: ""
            result(tool, connection, body)
        } catch (e: Exception) {
            failure(tool, e)
        }
    }

    /** Emits each chunk of the body as it arrives, then the whole response as the last result. */
    fun httpRequestStream(tool: AITool): Flow<ToolResult> = flow {
        // Only opening the connection and writing the body are guarded. An error while reading the
        // response propagates to the flow's collector.
        val connection = try {
            open(tool, "GET").also { c -> tool.param("body")?.let { writeBody(c, it.toByteArray()) } }
        } catch (e: Exception) {
            emit(failure(tool, e))
            return@flow
        }
        val body = StringBuilder()
        connection.responseStream()?.bufferedReader()?.use { reader ->
            val buffer = CharArray(8192)
            while (true) {
                // A chunk is whatever one read returns, up to 8192 characters, not a line. The
                // collector sees the body twice: first in pieces, then whole in the final result.
                val n = reader.read(buffer)
                if (n < 0) break
                val chunk = String(buffer, 0, n)
                body.append(chunk)
                emit(ToolResult(tool.name, true, StringResultData(chunk)))
            }
        }
        emit(result(tool, connection, body.toString()))
    }.flowOn(Dispatchers.IO)

    /** Posts `form_data` fields (JSON object) and `files` (JSON array of {field_name, file_path, content_type}). */
    suspend fun multipartRequest(tool: AITool): ToolResult = withContext(Dispatchers.IO) {
        try {
            // The boundary is "----operit" followed by the 32 hex digits of a random UUID.
            val boundary = "----operit" + UUID.randomUUID().toString().replace("-", "")
            val connection = open(tool, "POST")
            // Set after open(), so it overrides any Content-Type given in the headers parameter.
            connection.setRequestProperty("Content-Type", "multipart/form-data; boundary=$boundary")
            // The whole body, file contents included, is built in memory before anything is sent.
            val out = java.io.ByteArrayOutputStream()
            fun line(text: String) = out.write("$text\r\n".toByteArray())
            jsonObject(tool.param("form_data")).forEach { (name, value) ->
                line("--$boundary")
                line("Content-Disposition: form-data; name=\"$name\"")
                line("")
                line(value)
            }
            // Each element must be a JSON object; the cast otherwise throws, and the catch turns
            // that into a failed result.
            tool.param("files")?.takeIf { it.isNotBlank() }?.let { Json.parseToJsonElement(it).jsonArray }?.forEach {
                val spec = (it as JsonObject).mapValues { e -> e.value.jsonPrimitive.content }
                val file = File(spec["file_path"] ?: throw IllegalArgumentException("Missing file_path"))
                line("--$boundary")
                // The field name defaults to "file", and the filename sent is the file's name
                // without its directory.
                line("Content-Disposition: form-data; name=\"${spec["field_name"] ?: "file"}\"; filename=\"${file.name}\"")
                line("Content-Type: ${spec["content_type"] ?: "application/octet-stream"}")
                line("")
                out.write(file.readBytes())
                // This CRLF ends the file's bytes before the next boundary line.
                line("")
            }
            // The closing boundary carries the trailing "--".
            line("--$boundary--")
            writeBody(connection, out.toByteArray())
            val body = connection.responseStream()?.bufferedReader()?.use { it.readText() } ?: ""
            result(tool, connection, body)
        } catch (e: Exception) {
            failure(tool, e)
        }
    }

    /** `action` get (default), set (`cookies` as "a=1; b=2") or clear, for `domain` (a host or URL). */
    suspend fun manageCookies(tool: AITool): ToolResult {
        val domain = tool.param("domain")
        val uri = domain?.let { URI(if (it.contains("://")) it else "https://$it") }
        return when (val action = tool.param("action") ?: "get") {
            "get" -> {
                // Without a domain, every stored cookie is listed.
                val list = if (uri == null) cookies.cookieStore.cookies else cookies.cookieStore.get(uri)
                ToolResult(tool.name, true, StringResultData(list.joinToString("\n") { "${it.name}=${it.value}" }))
            }
            "set" -> {
                if (uri == null) return ToolResult(tool.name, false, StringResultData(""), "Missing parameter: domain")
                // Splits on ';', keeps only pieces that contain '=', and cuts each at its first
                // '='. "a=1; b=x=y; junk" stores a=1 and b=x=y and ignores junk.
                tool.param("cookies").orEmpty().split(";").map { it.trim() }.filter { it.contains("=") }.forEach {
                    val cookie = HttpCookie(it.substringBefore("=").trim(), it.substringAfter("=").trim())
                    // Path "/" makes the cookie apply to every path on that host.
                    cookie.path = "/"
                    cookie.version = 0
                    cookies.cookieStore.add(uri, cookie)
                }
                ToolResult(tool.name, true, StringResultData("Cookies set for ${uri.host}"))
            }
            "clear" -> {
                // Without a domain, the whole store is cleared. With one, only the cookies the
                // store returns for that URI are removed.
                if (uri == null) cookies.cookieStore.removeAll()
                else cookies.cookieStore.get(uri).forEach { cookies.cookieStore.remove(uri, it) }
                ToolResult(tool.name, true, StringResultData("Cookies cleared"))
            }
            else -> ToolResult(tool.name, false, StringResultData(""), "Unknown cookie action: $action")
        }
    }
}
