/*
 * Checks that UserscriptRepository saves userscripts from their header and lists them. It also
 * checks that a log is recorded when a WebSession page matches an enabled script, and that a new
 * repository instance reads the same state back. The test calls onPageFinished itself on the
 * session's WebViewClient instead of loading a page, once while the script is enabled and once
 * after it is switched off.
 */
package com.ai.assistance.operit.core.tools.defaultTool.websession

import com.ai.assistance.operit.core.tools.defaultTool.websession.browser.WebSession
import com.ai.assistance.operit.core.tools.defaultTool.websession.userscript.storage.UserscriptRepository
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class UserscriptRepositoryTest {
    private val app = RuntimeEnvironment.getApplication()

    private fun source(name: String, match: String) =
            "// ==UserScript==\n// @name $name\n// @match $match\n// ==/UserScript==\ndocument.title = '$name';"

    @Test
    fun aSavedUserscriptIsListedAndRunsOnTheMatchingPageThatLogsIt() = runBlocking {
        val repository = UserscriptRepository(app)
        val script = repository.saveUserscript(source("b title", "https://example.com/*"))
        repository.saveUserscript(source("A other", "https://other.org/*"))
        // Scripts are listed by name without regard to case, so "A other" comes before "b title".
        assertEquals(listOf("A other", "b title"), repository.observeUserscripts().first().map { it.name })
        // Source without a header is rejected with this message.
        assertEquals("No // ==UserScript== header in the source", runCatching { repository.saveUserscript("alert(1)") }.exceptionOrNull()?.message)

        val session = WebSession(app, repository)
        session.webView.webViewClient.onPageFinished(session.webView, "https://example.com/page")
        val logs = repository.observeRecentLogs(10).first()
        // Only the script that matches example.com logs, once, with the page URL.
        assertEquals(listOf(script.id to "https://example.com/page"), logs.map { it.userscriptId to it.pageUrl })

        // A switched-off script no longer runs; the store reads back from its files.
        repository.setEnabled(script.id, false)
        session.webView.webViewClient.onPageFinished(session.webView, "https://example.com/next")
        val reopened = UserscriptRepository(app)
        // There is still only one log, because the disabled script did not run on /next.
        assertEquals(1, reopened.observeRecentLogs(10).first().size)
        // The order follows the name listing: "A other" is still enabled and "b title" is
        // disabled.
        assertEquals(listOf(true, false), reopened.observeUserscripts().first().map { it.enabled })
    }
}
