package com.selvemex.browser.host;

import android.os.Bundle;

/** One command for a browser host: its name and its arguments. */
public final class BrowserHostRequest {
    /** Key of the command name in a legacy command Bundle; every other key is an argument. */
    public static final String LEGACY_COMMAND_KEY = "command";

    public final String command;
    public final Bundle arguments;

    public BrowserHostRequest(String command, Bundle arguments) {
        this.command = command;
        this.arguments = arguments;
    }

    public static BrowserHostRequest fromLegacyBundle(Bundle bundle) {
        Bundle arguments = new Bundle(bundle);
        String command = arguments.getString(LEGACY_COMMAND_KEY);
        arguments.remove(LEGACY_COMMAND_KEY);
        return new BrowserHostRequest(command, arguments);
    }
}
