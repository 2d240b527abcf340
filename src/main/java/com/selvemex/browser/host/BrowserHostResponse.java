/*
 * The success flag and message a browser host returns; toLegacyResult copies both into a
 * ControlledBrowserCommandResult.
 */
package com.selvemex.browser.host;

import com.termux.app.browser.ControlledBrowserCommandResult;

/** A browser host's answer to one request. */
public final class BrowserHostResponse {
    public final boolean success;
    public final String message;

    public BrowserHostResponse(boolean success, String message) {
        this.success = success;
        this.message = message;
    }

    public ControlledBrowserCommandResult toLegacyResult() {
        return new ControlledBrowserCommandResult(success, message);
    }
}
