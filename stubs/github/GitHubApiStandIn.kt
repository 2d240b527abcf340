package stubs.github

import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.net.InetSocketAddress
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicInteger
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.boolean
import kotlinx.serialization.json.buildJsonArray
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.serialization.json.put

/**
 * Stand-in for the GitHub REST API (a sign-in network service that can't be had here): an in-memory store of
 * notification threads served on 127.0.0.1, with the two calls GitHubApiService makes — list a repository's
 * threads and set a thread's subscription. Point the service's base URL at [baseUrl].
 */
class GitHubApiStandIn : AutoCloseable {
    class Thread(val id: String, val repo: String, val title: String, val subjectUrl: String) {
        @Volatile var subscribed = true
        @Volatile var ignored = false
    }

    private val threads = ConcurrentHashMap<String, Thread>()
    private val nextId = AtomicInteger(1)
    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)

    /** How many thread listings were served. */
    val listings = AtomicInteger()

    val baseUrl: String get() = "http://127.0.0.1:${server.address.port}"

    init {
        server.createContext("/", ::handle)
        server.start()
    }

    /** Opens a notification thread for issue [number] of owner/repo, as GitHub does when the user takes part. */
    fun addIssueThread(owner: String, repo: String, number: Int, title: String): Thread {
        val id = nextId.getAndIncrement().toString()
        return Thread(id, "$owner/$repo", title, "https://api.github.com/repos/$owner/$repo/issues/$number")
            .also { threads[id] = it }
    }

    fun thread(id: String): Thread? = threads[id]

    private fun handle(exchange: HttpExchange) {
        val path = exchange.requestURI.path.trim('/').split('/')
        when {
            exchange.requestMethod == "GET" && path.size == 4 && path[0] == "repos" && path[3] == "notifications" -> {
                listings.incrementAndGet()
                val perPage = Regex("per_page=(\\d+)").find(exchange.requestURI.query.orEmpty())?.groupValues?.get(1)
                val listed = threads.values.filter { it.repo == "${path[1]}/${path[2]}" }
                    .sortedBy { it.id.toInt() }.take(perPage?.toInt() ?: 50)
                reply(exchange, 200, buildJsonArray {
                    listed.forEach { thread ->
                        add(buildJsonObject {
                            put("id", thread.id)
                            put("subject", buildJsonObject {
                                put("title", thread.title)
                                put("url", thread.subjectUrl)
                                put("type", "Issue")
                            })
                        })
                    }
                }.toString())
            }
            exchange.requestMethod == "PUT" && path.size == 4 && path[0] == "notifications" && path[3] == "subscription" -> {
                val thread = threads[path[2]] ?: return reply(exchange, 404, """{"message":"Not Found"}""")
                val body = Json.parseToJsonElement(exchange.requestBody.bufferedReader().readText()).jsonObject
                body["subscribed"]?.let { thread.subscribed = it.jsonPrimitive.boolean }
                body["ignored"]?.let { thread.ignored = it.jsonPrimitive.boolean }
                reply(exchange, 200, buildJsonObject {
                    put("subscribed", thread.subscribed)
                    put("ignored", thread.ignored)
                }.toString())
            }
            else -> reply(exchange, 404, """{"message":"Not Found"}""")
        }
    }

    private fun reply(exchange: HttpExchange, code: Int, body: String) {
        val bytes = body.toByteArray()
        exchange.responseHeaders.add("Content-Type", "application/json")
        exchange.sendResponseHeaders(code, bytes.size.toLong())
        exchange.responseBody.use { it.write(bytes) }
    }

    override fun close() = server.stop(0)
}
