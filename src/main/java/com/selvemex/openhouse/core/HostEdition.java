/*
 * Enumerates two host editions, one embedded and one native to Android.
 */
package com.selvemex.openhouse.core;

public enum HostEdition {
    TERMUX_EMBEDDED,
    NATIVE_ANDROID
}
