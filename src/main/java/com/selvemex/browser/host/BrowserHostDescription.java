package com.selvemex.browser.host;

/** What a browser host tells about itself. */
public final class BrowserHostDescription {
    public final String name;

    public BrowserHostDescription(String name) {
        this.name = name;
    }
}
