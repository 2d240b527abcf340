package com.selvemex.assist.protocol;

public final class R {
    private R() {}
}
