package stubs.github

import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.util.UUID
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
 * Stand-in for the GitHub REST API and its OAuth sign-in (a sign-in network service that can't be had here), served on
 * 127.0.0.1: an in-memory store of notification threads with the two calls GitHubApiService makes — list a
 * repository's threads and set a thread's subscription — and the web sign-in that GitHubOAuthCoordinator goes
 * through: the authorize page signs in [signedIn] at once and redirects with a one-time code, the code is exchanged
 * for a token, and `/user` names the token's account. Point the service's and the coordinator's base URLs at
 * [baseUrl].
 */
class GitHubApiStandIn : AutoCloseable {
    class Thread(val id: String, val repo: String, val title: String, val subjectUrl: String) {
        @Volatile var subscribed = true
        @Volatile var ignored = false
    }

    class Account(val login: String, val id: Long)

    /** The account the sign-in page signs in; with none, it refuses. */
    @Volatile var signedIn: Account? = null
    private val codes = ConcurrentHashMap<String, Account>()
    private val tokens = ConcurrentHashMap<String, Account>()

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
            exchange.requestMethod == "GET" && exchange.requestURI.path == "/login/oauth/authorize" -> {
                val query = form(exchange.requestURI.rawQuery.orEmpty())
                val account = signedIn
                // Signs in at once with no sign-in or consent page and checks neither client_id,
                // scope nor redirect_uri, unlike GitHub's authorize page.
                val result = if (account == null) "error=access_denied" else {
                    val code = UUID.randomUUID().toString().also { codes[it] = account }
                    "code=$code"
                }
                exchange.responseHeaders.add("Location", query["redirect_uri"] + "?$result&state=" + query["state"])
                exchange.sendResponseHeaders(302, -1)
                exchange.close()
            }
            exchange.requestMethod == "POST" && exchange.requestURI.path == "/login/oauth/access_token" -> {
                val account = codes.remove(form(exchange.requestBody.bufferedReader().readText())["code"])
                    ?: return reply(exchange, 200, """{"error":"bad_verification_code","error_description":"The code is wrong or used"}""")
                val token = UUID.randomUUID().toString().also { tokens[it] = account }
                // The token comes back as JSON whatever the Accept header says, and without a
                // scope field; GitHub answers form-encoded unless JSON is asked for.
                reply(exchange, 200, buildJsonObject { put("access_token", token); put("token_type", "bearer") }.toString())
            }
            exchange.requestMethod == "GET" && exchange.requestURI.path == "/user" -> {
                // Only a "Bearer " prefix is stripped, while GitHub also accepts "token ".
                val account = tokens[exchange.requestHeaders.getFirst("Authorization")?.removePrefix("Bearer ")]
                    ?: return reply(exchange, 401, """{"message":"Requires authentication"}""")
                reply(exchange, 200, buildJsonObject { put("login", account.login); put("id", account.id) }.toString())
            }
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

    private fun form(text: String): Map<String, String> = text.split('&').filter { '=' in it }
        .associate { URLDecoder.decode(it.substringBefore('='), "UTF-8") to URLDecoder.decode(it.substringAfter('='), "UTF-8") }

    private fun reply(exchange: HttpExchange, code: Int, body: String) {
        val bytes = body.toByteArray()
        exchange.responseHeaders.add("Content-Type", "application/json")
        exchange.sendResponseHeaders(code, bytes.size.toLong())
        exchange.responseBody.use { it.write(bytes) }
    }

    override fun close() = server.stop(0)
}
