/*
 * A thin logger in which each method hands its arguments straight to android.util.Log and returns
 * Log's result.
 */
package com.ai.assistance.operit.util

import android.util.Log

/** The app's logger: forwards to android.util.Log. */
object AppLogger {
    fun d(tag: String, msg: String): Int = Log.d(tag, msg)

    fun w(tag: String, msg: String, tr: Throwable? = null): Int = Log.w(tag, msg, tr)

    fun e(tag: String, msg: String, tr: Throwable? = null): Int = Log.e(tag, msg, tr)
}
