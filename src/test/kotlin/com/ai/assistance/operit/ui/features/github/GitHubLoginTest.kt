/*
 * Exercises GitHub OAuth sign-in against GitHubApiStandIn. Its base URL goes into the system
 * properties operit.github.oauth and operit.github.api before any GitHubOAuthCoordinator is built.
 * GitHubLoginTest takes the redirect returned by the authorization URL and feeds it straight into
 * GitHubLoginWebViewClient.onPageStarted, counting the client's success and dismiss callbacks.
 * Work the client launches runs under a SupervisorJob whose children are joined before asserting.
 * GitHubInAppLoginTest reaches sign-in through the Settings screen instead.
 */
package com.ai.assistance.operit.ui.features.github

import android.webkit.WebView
import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.mutableStateOf
import com.ai.assistance.operit.data.preferences.GitHubUser
import java.net.HttpURLConnection
import java.net.URL
import java.util.concurrent.atomic.AtomicInteger
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import com.ai.assistance.operit.ui.main.MainActivityTestBase
import stubs.WebViewStandIn
import stubs.github.GitHubApiStandIn

@RunWith(RobolectricTestRunner::class)
class GitHubLoginTest {
    /**
     * A getter, so each use reads the current Robolectric application.
     */
    private val context get() = RuntimeEnvironment.getApplication()
    /**
     * Properties are set during field initialization, above coordinator. Kotlin initializes fields
     * in declaration order, so the coordinator is built after the URLs are in place.
     */
    private val standIn = GitHubApiStandIn().also {
        System.setProperty("operit.github.oauth", it.baseUrl)
        System.setProperty("operit.github.api", it.baseUrl)
    }
    private val coordinator = GitHubOAuthCoordinator(context)
    private val job = SupervisorJob()
    private val isLoading = mutableStateOf(false)
    private val isCompletingLogin = mutableStateOf(false)
    private val successes = AtomicInteger()
    private val dismissals = AtomicInteger()
    /**
     * "state-1" matches the state signIn passes to authorizationUrl. The first lambda counts
     * dismissals and the second counts successes; the scope launches on Dispatchers.IO under job.
     */
    private val client = GitHubLoginWebViewClient(
        "state-1", coordinator, { dismissals.incrementAndGet() }, { successes.incrementAndGet() },
        CoroutineScope(Dispatchers.IO + job), context, isCompletingLogin, isLoading, SnackbarHostState(), mutableStateOf(false)
    )

    @After
    fun close() = standIn.close()

    /** What the browser does on the sign-in page: it ends at the redirect. */
    private fun signIn(): String = (URL(coordinator.authorizationUrl("state-1")).openConnection() as HttpURLConnection).run {
        // Redirects are turned off so the Location header, the URL the sign-in page redirects to,
        // is returned instead of being followed.
        instanceFollowRedirects = false
        getHeaderField("Location").also { disconnect() }
    }

    private fun pageStarted(url: String) = client.onPageStarted(WebView(context), url, null)

    @Test
    fun loginCompletesOnceAgainstTheStandInAndStoresTheUser() {
        standIn.signedIn = GitHubApiStandIn.Account("octocat", 583231)
        val redirect = signIn()
        pageStarted(redirect)
        // The same redirect is delivered twice. The counts below require the login to complete
        // only once.
        pageStarted(redirect)
        // Joins every coroutine the client launched under job, failing after 10 s.
        runBlocking { withTimeout(10_000) { job.children.forEach { it.join() } } }
        assertEquals(GitHubUser("octocat", 583231), runBlocking { coordinator.preferences.userFlow.first() })
        assertEquals(1, successes.get())
        assertEquals(1, dismissals.get())
        // Both flags stay true after a successful login.
        assertTrue(isLoading.value && isCompletingLogin.value)
    }

    @Test
    fun refusedSignInReportsAndStoresNothing() {
        // Nothing is set on signedIn, so the sign-in is refused. The stored user is captured first
        // so it can be compared afterwards.
        val before = runBlocking { coordinator.preferences.userFlow.first() }
        pageStarted(signIn())
        assertEquals(before, runBlocking { coordinator.preferences.userFlow.first() })
        assertEquals(0, successes.get())
        // No completion is started: isCompletingLogin stays false and no success is counted.
        assertFalse(isCompletingLogin.value)
    }
}

/** The in-app sign-in from the Settings screen, its page loaded by the WebView stand-in. */
@Config(shadows = [WebViewStandIn::class])
class GitHubInAppLoginTest : MainActivityTestBase() {
    @Test
    fun signingInInsideTheAppShowsTheSignedInUser() = GitHubApiStandIn().use { standIn ->
        System.setProperty("operit.github.oauth", standIn.baseUrl)
        System.setProperty("operit.github.api", standIn.baseUrl)
        standIn.signedIn = GitHubApiStandIn.Account("octocat", 583231)
        val windows = start(profileInitialized = true)
        // Each label is tapped in turn, and a failed tap is reported with that label.
        listOf("Open navigation", "Settings", "Log in to GitHub", "Log in inside the app").forEach { assertTrue(it, windows.tap(it)) }
        windows.settle(20)
        assertTrue(windows.texts().toString(), "Signed in as octocat" in windows.texts())
    }
}
