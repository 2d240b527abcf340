/*
 * Stand-in for the workspace runtime's service-manager daemon, an outside program that can't be had
 * here. An HTTP server on 127.0.0.1 (port chosen at start) that checks the Bearer token and serves
 * the paths ServiceManagerClient uses: health, the service list, one service's status, the actions
 * start/stop/restart/repair (changing the service's state and writing log lines), logs and, while a
 * service runs, its endpoint URL (a page of this server, apps/<id>/, which like a service's own
 * endpoint needs no token). With a marker file set, health answers only once the control-plane
 * start script has made it.
 */
package stubs

import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.io.File
import java.net.InetAddress
import java.net.InetSocketAddress
import java.time.Instant
import org.json.JSONArray
import org.json.JSONObject

class ServiceManagerStandIn(
    private val token: String,
    private val controlPlaneMarker: File? = null,
) : AutoCloseable {
    class Service(val id: String, val name: String, var state: String) {
        val logs = mutableListOf<JSONObject>()

        fun log(message: String) {
            logs += JSONObject().put("time", Instant.now().toString()).put("stream", "stdout").put("message", message)
        }

        fun json(): JSONObject = JSONObject().put("id", id).put("name", name).put("state", state)
    }

    val services = linkedMapOf<String, Service>()
    private val server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0)
    val baseUrl: String get() = "http://127.0.0.1:${server.address.port}"

    init {
        server.createContext("/") { exchange ->
            try {
                respond(exchange)
            } finally {
                exchange.close()
            }
        }
        server.start()
    }

    @Synchronized
    fun addService(id: String, name: String, state: String = "RUNNING"): Service =
        Service(id, name, state).also { services[id] = it }

    override fun close() = server.stop(0)

    private fun respond(exchange: HttpExchange) {
        val (status, body) = synchronized(this) { route(exchange) }
        val bytes = body.toByteArray()
        exchange.sendResponseHeaders(status, bytes.size.toLong())
        exchange.responseBody.write(bytes)
    }

    private fun route(exchange: HttpExchange): Pair<Int, String> {
        val parts = exchange.requestURI.path.split('/').filter { it.isNotEmpty() }
        val page = parts.firstOrNull() == "apps"
        if (!page && exchange.requestHeaders.getFirst("Authorization") != "Bearer $token") return reply(401, "invalid token")
        val post = exchange.requestMethod == "POST"
        if (parts == listOf("health")) {
            return if (controlPlaneMarker?.exists() != false) reply(200, "ok") else reply(503, "control plane is not running")
        }
        if (parts == listOf("services")) return 200 to JSONObject().put("services", JSONArray(services.values.map { it.json() })).toString()
        val service = services[parts.getOrNull(1)] ?: return reply(404, "unknown service ${parts.getOrNull(1)}")
        return when {
            page -> 200 to "<html><body><h1>${service.name}</h1></body></html>"
            parts.size == 2 -> 200 to service.json().toString()
            post && parts.size == 3 -> act(service, parts[2])
            parts.getOrNull(2) == "logs" -> {
                val lines = exchange.requestURI.query?.substringAfter("lines=")?.toIntOrNull() ?: service.logs.size
                200 to JSONObject().put("lines", JSONArray(service.logs.takeLast(lines))).toString()
            }
            parts.getOrNull(2) == "endpoint" && service.state == "RUNNING" ->
                200 to JSONObject().put("url", "$baseUrl/apps/${service.id}/").toString()
            parts.getOrNull(2) == "endpoint" -> reply(409, "${service.id} is not running")
            else -> reply(404, "no such path")
        }
    }

    private fun act(service: Service, action: String): Pair<Int, String> {
        service.state = when (action) {
            "start", "restart" -> "RUNNING"
            "stop" -> "STOPPED"
            "repair" -> if (service.state == "FAILED") "STOPPED" else service.state
            else -> return reply(400, "unknown action $action")
        }
        service.log("$action -> ${service.state}")
        return reply(200, "${service.id} $action done")
    }

    private fun reply(status: Int, message: String) = status to JSONObject().put("message", message).toString()
}
