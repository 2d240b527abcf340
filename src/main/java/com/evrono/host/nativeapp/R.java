package com.evrono.host.nativeapp;

public final class R {
    private R() { }
}
