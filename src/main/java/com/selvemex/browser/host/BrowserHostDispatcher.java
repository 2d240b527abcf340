/*
 * Holds one process-wide attached browser host and forwards each request to it. When no host is
 * attached, the callback gets a failed response instead.
 */
package com.selvemex.browser.host;

/** Hands requests to the browser host that is attached, if any. */
public final class BrowserHostDispatcher {
    private static final BrowserHostDispatcher INSTANCE = new BrowserHostDispatcher();

    private volatile BrowserHost host;

    private BrowserHostDispatcher() {
    }

    public static BrowserHostDispatcher getInstance() {
        return INSTANCE;
    }

    public void attach(BrowserHost host) {
        this.host = host;
    }

    public void detach(BrowserHost host) {
        // Only the currently attached host can detach itself; a detach from any other host is
        // ignored.
        if (this.host == host) {
            this.host = null;
        }
    }

    public void dispatch(BrowserHostRequest request, BrowserHost.Callback callback) {
        // Reading the volatile field once keeps the null check and the call on the same host.
        BrowserHost current = host;
        if (current == null) {
            callback.onResult(new BrowserHostResponse(false, "No browser host is attached"));
            return;
        }
        current.dispatch(request, callback);
    }
}
