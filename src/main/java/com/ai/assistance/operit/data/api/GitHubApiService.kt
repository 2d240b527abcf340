package com.ai.assistance.operit.data.api

import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json

/**
 * GitHub REST calls for issue notification threads. The base URL is a setting: the constructor argument, else the
 * system property `operit.github.api`, else GitHub's own API.
 */
class GitHubApiService(
    private val baseUrl: String = System.getProperty("operit.github.api") ?: "https://api.github.com",
) {
    private val json = Json { ignoreUnknownKeys = true }

    suspend fun listRepositoryNotificationThreads(
        owner: String,
        repo: String,
        all: Boolean,
        participating: Boolean,
        perPage: Int,
    ): Result<List<GitHubNotificationThread>> =
        request("GET", "/repos/$owner/$repo/notifications?all=$all&participating=$participating&per_page=$perPage", null)
            .mapCatching { json.decodeFromString<List<GitHubNotificationThread>>(it) }

    /** Unsubscribes from the thread and ignores it, so that it notifies no more. */
    suspend fun disableNotificationThreadSubscription(threadId: String): Result<Unit> =
        request(
            "PUT",
            "/notifications/threads/$threadId/subscription",
            json.encodeToString(UpdateThreadSubscriptionRequest(subscribed = false, ignored = true)),
        ).map {}

    suspend fun unsubscribeFromIssueNotifications(
        owner: String,
        repo: String,
        issueNumber: Int,
        maxAttempts: Int,
        attemptDelayMs: Long,
    ): Result<Boolean> {
        val issueSubjectUrl = "https://api.github.com/repos/$owner/$repo/issues/$issueNumber"

        // With maxAttempts of zero or less, nothing is listed and the not-found failure is
        // returned.
        repeat(maxAttempts) { attempt ->
            val listResult =
                listRepositoryNotificationThreads(
                    owner,
                    repo,
                    true,
                    true,
                    50,
                )

            // A listing failure returns at once; only a thread that is not found yet is retried.
            val threads = listResult.getOrElse { return Result.failure(it) }
            val target =
                threads.firstOrNull { thread ->
                    val subject = thread.subject
                    // The subject URL has its trailing slashes trimmed so it can still equal the
                    // built issue URL.
                    subject.type.equals("Issue", ignoreCase = true) &&
                        subject.url?.trimEnd('/') == issueSubjectUrl
                }

            if (target != null) {
                return disableNotificationThreadSubscription(target.id).map { true }
            }

            // No delay follows the last attempt.
            if (attempt < maxAttempts - 1) {
                delay(attemptDelayMs)
            }
        }

        return Result.failure(
            Exception("No notification thread found for issue #$issueNumber in $owner/$repo"),
        )
    }

    private suspend fun request(method: String, path: String, body: String?): Result<String> =
        withContext(Dispatchers.IO) {
            runCatching {
                val connection = URL(baseUrl.trimEnd('/') + path).openConnection() as HttpURLConnection
                try {
                    connection.requestMethod = method
                    connection.setRequestProperty("Accept", "application/vnd.github+json")
                    if (body != null) {
                        connection.doOutput = true
                        connection.setRequestProperty("Content-Type", "application/json")
                        connection.outputStream.use { it.write(body.toByteArray()) }
                    }
                    val code = connection.responseCode
                    if (code !in 200..299) throw IOException("GitHub API $method $path failed: HTTP $code")
                    connection.inputStream.bufferedReader().use { it.readText() }
                } finally {
                    connection.disconnect()
                }
            }
        }
}
