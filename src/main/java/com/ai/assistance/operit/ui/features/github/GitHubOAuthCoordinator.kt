package com.ai.assistance.operit.ui.features.github

import android.content.Context
import android.net.Uri
import com.ai.assistance.operit.data.preferences.GitHubAuthPreferences
import com.ai.assistance.operit.data.preferences.GitHubUser
import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL
import java.net.URLEncoder
import java.util.UUID
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive

/**
 * GitHub's OAuth web sign-in: the authorize page with a fresh state, the code that the redirect brings exchanged for an
 * access token, and the signed-in user fetched and kept in [GitHubAuthPreferences]. The base URLs are settings: the
 * system properties `operit.github.oauth` (sign-in) and `operit.github.api` (REST API, as for GitHubApiService), else
 * GitHub's own.
 */
class GitHubOAuthCoordinator(
    context: Context,
    private val oauthBaseUrl: String = System.getProperty("operit.github.oauth") ?: "https://github.com",
    private val apiBaseUrl: String = System.getProperty("operit.github.api") ?: "https://api.github.com",
) {
    val preferences = GitHubAuthPreferences(context.applicationContext)
    private val json = Json { ignoreUnknownKeys = true }

    fun newState(): String = UUID.randomUUID().toString()

    /** The page where the user signs in and allows the app; the redirect carries [state] back. */
    fun authorizationUrl(state: String): String =
        oauthBaseUrl.trimEnd('/') + "/login/oauth/authorize?client_id=" + encode(CLIENT_ID) +
            "&redirect_uri=" + encode(REDIRECT_URI) + "&scope=" + encode(SCOPE) + "&state=" + encode(state)

    fun isRedirect(uri: Uri): Boolean = uri.toString().startsWith(REDIRECT_URI)

    /** Exchanges [code] for a token, fetches its user and stores both. */
    suspend fun completeLogin(code: String): Result<GitHubUser> = withContext(Dispatchers.IO) {
        runCatching {
            val reply = json.parseToJsonElement(
                request(
                    oauthBaseUrl.trimEnd('/') + "/login/oauth/access_token", null,
                    "client_id=${encode(CLIENT_ID)}&code=${encode(code)}&redirect_uri=${encode(REDIRECT_URI)}"
                )
            ).jsonObject
            val token = reply["access_token"]?.jsonPrimitive?.content
                ?: throw IOException(reply["error_description"]?.jsonPrimitive?.content ?: "No access token")
            val user = json.decodeFromString(GitHubUser.serializer(), request(apiBaseUrl.trimEnd('/') + "/user", token, null))
            preferences.saveLogin(token, user)
            user
        }
    }

    private fun request(url: String, token: String?, form: String?): String {
        val connection = URL(url).openConnection() as HttpURLConnection
        try {
            connection.setRequestProperty("Accept", "application/json")
            if (token != null) connection.setRequestProperty("Authorization", "Bearer $token")
            if (form != null) {
                connection.requestMethod = "POST"
                connection.doOutput = true
                connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded")
                connection.outputStream.use { it.write(form.toByteArray()) }
            }
            val code = connection.responseCode
            if (code !in 200..299) throw IOException("GitHub sign-in failed: HTTP $code")
            return connection.inputStream.bufferedReader().use { it.readText() }
        } finally {
            connection.disconnect()
        }
    }

    private fun encode(value: String) = URLEncoder.encode(value, "UTF-8")

    companion object {
        /** The app's OAuth client id. */
        const val CLIENT_ID = "operit"
        const val REDIRECT_URI = "operit://github/oauth/callback"
        const val SCOPE = "read:user notifications"
    }
}
