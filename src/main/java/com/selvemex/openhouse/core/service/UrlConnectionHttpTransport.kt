/*
 * Sends one blocking HTTP request through HttpURLConnection to the base URL plus the request path
 * and returns the status and body text.
 */
package com.selvemex.openhouse.core.service

import com.selvemex.openhouse.core.RuntimeConnection
import java.net.HttpURLConnection
import java.net.URL

/**
 * Sends the token as a Bearer header; an error status still returns its body.
 */
class UrlConnectionHttpTransport(
    private val timeoutMs: Int = 10_000,
) : HttpTransport {
    override fun execute(connection: RuntimeConnection, request: HttpRequestSpec): HttpResponseSpec {
        // Trailing slashes on the base are trimmed, so a base ending in / and a path starting with
        // / join with a single slash.
        val http = URL(connection.baseUrl.trimEnd('/') + request.path).openConnection() as HttpURLConnection
        try {
            http.requestMethod = request.method
            http.connectTimeout = timeoutMs
            http.readTimeout = timeoutMs
            http.setRequestProperty("Authorization", "Bearer ${connection.token}")
            request.body?.let { body ->
                http.doOutput = true
                http.setRequestProperty("Content-Type", "application/json; charset=utf-8")
                http.outputStream.use { it.write(body.toByteArray()) }
            }
            val statusCode = http.responseCode
            // From status 400 up, the body is read from errorStream; a null stream yields an empty
            // body.
            val stream = if (statusCode >= 400) http.errorStream else http.inputStream
            return HttpResponseSpec(statusCode, stream?.bufferedReader()?.use { it.readText() }.orEmpty())
        } finally {
            http.disconnect()
        }
    }
}
