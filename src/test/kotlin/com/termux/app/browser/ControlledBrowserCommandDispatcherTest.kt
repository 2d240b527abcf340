/*
 * Sends an open_url command Bundle through the singleton ControlledBrowserCommandDispatcher twice.
 * The first send has no BrowserHost attached and must yield one failed result; the second goes to
 * a host that echoes command and url, attached to BrowserHostDispatcher only around that call.
 * Results are read right after enqueue, so both callbacks are expected to have run by then.
 */
package com.termux.app.browser

import android.os.Bundle
import org.robolectric.RuntimeEnvironment
import com.selvemex.browser.host.BrowserHost
import com.selvemex.browser.host.BrowserHostDescription
import com.selvemex.browser.host.BrowserHostDispatcher
import com.selvemex.browser.host.BrowserHostRequest
import com.selvemex.browser.host.BrowserHostResponse
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ControlledBrowserCommandDispatcherTest {
    private val command = Bundle().apply {
        putString("command", "open_url")
        putString("url", "http://127.0.0.1/")
    }

    @Test
    fun commandReachesTheAttachedHostOrFailsWithoutOne() {
        val results = mutableListOf<ControlledBrowserCommandResult>()
        val dispatcher = ControlledBrowserCommandDispatcher.getInstance()
        dispatcher.enqueue(RuntimeEnvironment.getApplication(), command) { results += it }
        // single() also requires that exactly one result came back.
        assertFalse(results.single().success)

        val host = object : BrowserHost {
            override fun describe() = BrowserHostDescription("test")
            override fun addEventListener(listener: BrowserHost.EventListener) = Unit
            override fun removeEventListener(listener: BrowserHost.EventListener) = Unit
            override fun dispatch(request: BrowserHostRequest, callback: BrowserHost.Callback) =
                callback.onResult(BrowserHostResponse(true, "${request.command} ${request.arguments.getString("url")}"))
        }
        BrowserHostDispatcher.getInstance().attach(host)
        // Detaching in finally keeps the singleton from holding this host for later tests, even if
        // enqueue throws.
        try {
            dispatcher.enqueue(RuntimeEnvironment.getApplication(), command) { results += it }
        } finally {
            BrowserHostDispatcher.getInstance().detach(host)
        }
        // last() is the second call's result, the echo the host builds from the command and the
        // url.
        assertEquals("open_url http://127.0.0.1/", results.last().message)
    }
}
