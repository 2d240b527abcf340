package com.selvemex.openhouse.core;

public final class R {
    private R() {}
}
