/*
 * Defines a browser host that describes itself, takes requests through dispatch with results
 * returned to a callback, and pushes events to registered listeners.
 */
package com.selvemex.browser.host;

public interface BrowserHost {
    BrowserHostDescription describe();

    void addEventListener(EventListener listener);

    void removeEventListener(EventListener listener);

    void dispatch(BrowserHostRequest request, Callback callback);

    interface Callback {
        void onResult(BrowserHostResponse response);
    }

    interface EventListener {
        void onBrowserHostEvent(BrowserHostEvent event);
    }
}
