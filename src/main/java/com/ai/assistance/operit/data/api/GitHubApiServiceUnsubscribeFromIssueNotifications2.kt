package com.ai.assistance.operit.data.api

import kotlinx.coroutines.delay

class GitHubApiServiceUnsubscribeFromIssueNotifications2(
    private val owner: String,
    private val repo: String,
    private val issueNumber: Int,
    private val maxAttempts: Int,
    private val service: GitHubApiService,
    private val attemptDelayMs: Long,
) {
    suspend operator fun invoke(): Result<Boolean> {
        val issueSubjectUrl = "https://api.github.com/repos/$owner/$repo/issues/$issueNumber"

        // With maxAttempts of zero or less, nothing is listed and the not-found failure is
        // returned.
        repeat(maxAttempts) { attempt ->
            val listResult =
                service.listRepositoryNotificationThreads(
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
                return service.disableNotificationThreadSubscription(target.id).map { true }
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
}
