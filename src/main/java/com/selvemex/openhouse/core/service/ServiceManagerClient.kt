package com.selvemex.openhouse.core.service

import com.selvemex.openhouse.core.RuntimeConnection
import java.io.IOException
import java.net.URLEncoder
import org.json.JSONObject

/**
 * Blocking client of the service-manager's HTTP API, whose paths are fixed here alone:
 * GET /health, GET /services, GET /services/{id}, POST /services/{id}/{start|stop|restart|repair},
 * GET /services/{id}/logs?lines=N, GET /services/{id}/endpoint. Replies are JSON objects with an
 * optional "message"; a failure comes back as success = false, never as an exception.
 */
class ServiceManagerClient(
    private val connection: RuntimeConnection?,
    private val transport: HttpTransport,
) {
    fun healthCheck(): ServiceManagerResult = call("GET", "/health")

    fun listServices(): ServiceManagerResult = call("GET", "/services")

    fun getStatus(serviceId: String): ServiceManagerResult = call("GET", servicePath(serviceId))

    fun runAction(serviceId: String, action: ServiceAction): ServiceManagerResult =
        call("POST", servicePath(serviceId) + "/" + action.name.lowercase())

    fun getLogs(serviceId: String, lines: Int): ServiceManagerResult =
        call("GET", servicePath(serviceId) + "/logs?lines=$lines")

    /** The reply's "url" is the service's web endpoint. */
    fun getEndpoint(serviceId: String): ServiceManagerResult = call("GET", servicePath(serviceId) + "/endpoint")

    private fun servicePath(serviceId: String) = "/services/" + URLEncoder.encode(serviceId, "UTF-8")

    private fun call(method: String, path: String): ServiceManagerResult {
        val connection = connection ?: return ServiceManagerResult(false, "service-manager not configured")
        val response = try {
            transport.execute(connection, HttpRequestSpec(method, path))
        } catch (error: IOException) {
            return ServiceManagerResult(false, error.message ?: error.javaClass.simpleName)
        }
        val success = response.statusCode in 200..299
        val body = runCatching { JSONObject(response.body) }.getOrNull()
        val lines = body?.optJSONArray("lines")
        return ServiceManagerResult(
            success = success,
            message = body?.optString("message").orEmpty()
                .ifBlank { if (success) "" else "service-manager HTTP ${response.statusCode}" },
            body = body,
            logLines = List(lines?.length() ?: 0) { index ->
                val line = lines!!.getJSONObject(index)
                ServiceManagerLogLine(line.optString("time"), line.optString("stream"), line.optString("message"))
            },
        )
    }
}
