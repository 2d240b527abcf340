package com.termux.app.browser;

/** The result of one controlled-browser command, in the form the legacy command path reads. */
public final class ControlledBrowserCommandResult {
    public final boolean success;
    public final String message;

    public ControlledBrowserCommandResult(boolean success, String message) {
        this.success = success;
        this.message = message;
    }
}
