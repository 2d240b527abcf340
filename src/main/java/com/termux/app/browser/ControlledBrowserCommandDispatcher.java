/*
 * Forwards browser commands given as legacy Bundles to the shared browser host dispatcher. Each
 * command is converted into a host request on the way in, and each response is converted back into
 * a legacy result for the caller's callback.
 */
package com.termux.app.browser;

import android.content.Context;
import android.os.Bundle;

import androidx.annotation.NonNull;

import com.selvemex.browser.host.BrowserHostDispatcher;
import com.selvemex.browser.host.BrowserHostRequest;

public final class ControlledBrowserCommandDispatcher {

    public interface CommandCallback {
        void onResult(@NonNull ControlledBrowserCommandResult result);
    }

    @NonNull
    private static final ControlledBrowserCommandDispatcher INSTANCE = new ControlledBrowserCommandDispatcher();

    private ControlledBrowserCommandDispatcher() {
    }

    @NonNull
    public static ControlledBrowserCommandDispatcher getInstance() {
        return INSTANCE;
    }

    public void enqueue(@NonNull Context context, @NonNull Bundle command) {
        // Passes a no-op callback, so the command still runs but its result is dropped.
        enqueue(context, command, result -> { });
    }

    public void enqueue(@NonNull Context context,
                        @NonNull Bundle command,
                        @NonNull CommandCallback callback) {
        BrowserHostRequest request = BrowserHostRequest.fromLegacyBundle(command);
        // The callback fires only when the host dispatcher invokes its response handler, so the
        // dispatcher decides the timing and the thread.
        BrowserHostDispatcher.getInstance().dispatch(request, response -> callback.onResult(response.toLegacyResult()));
    }
}
