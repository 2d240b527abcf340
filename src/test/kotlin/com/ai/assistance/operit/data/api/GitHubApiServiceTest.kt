package com.ai.assistance.operit.data.api

import kotlinx.coroutines.async
import kotlinx.coroutines.delay
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import stubs.github.GitHubApiStandIn

class GitHubApiServiceTest {
    @Test
    fun unsubscribeRetriesUntilTheIssueThreadAppears() = runBlocking {
        GitHubApiStandIn().use { github ->
            github.addIssueThread("o", "other", 7, "another repository")
            val service = GitHubApiService(github.baseUrl)
            // Runs in the background so that the matching thread can be added while the call keeps
            // retrying.
            val result = async { service.unsubscribeFromIssueNotifications("o", "r", 7, 5, 300) }
            // Waits until two listings have been made before the matching thread exists.
            while (github.listings.get() < 2) delay(20)
            val thread = github.addIssueThread("o", "r", 7, "the issue")

            assertEquals(Result.success(true), result.await())
            assertFalse(thread.subscribed)
            assertTrue(thread.ignored)
            assertTrue(github.thread("1")!!.subscribed)
        }
    }

    @Test
    fun unsubscribeFailsAfterTheLastAttempt() = runBlocking {
        GitHubApiStandIn().use { github ->
            val result = GitHubApiService(github.baseUrl).unsubscribeFromIssueNotifications("o", "r", 7, 3, 10)

            assertEquals("No notification thread found for issue #7 in o/r", result.exceptionOrNull()?.message)
            // With 3 as the fourth argument, exactly three listings are made, and the error then
            // names the issue and the repository.
            assertEquals(3, github.listings.get())
        }
    }

    @Test
    fun aFailedListingEndsTheLoopAtOnce() = runBlocking {
        val github = GitHubApiStandIn()
        val service = GitHubApiService(github.baseUrl)
        // Closing before the call makes the listing fail. With 60_000 between attempts, a prompt
        // return shows the loop stopped instead of waiting to retry.
        github.close()

        assertTrue(service.unsubscribeFromIssueNotifications("o", "r", 7, 3, 60_000).isFailure)
    }
}
