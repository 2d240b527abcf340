package com.selvemex.browser.host;

import android.os.Bundle;

/** Something that happened in a browser host, such as a page that finished loading. */
public final class BrowserHostEvent {
    public final String type;
    public final Bundle data;

    public BrowserHostEvent(String type, Bundle data) {
        this.type = type;
        this.data = data;
    }
}
