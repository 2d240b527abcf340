package com.ai.assistance.operit.core.chat

import android.os.SystemClock
import com.ai.assistance.operit.util.AppLogger

/** Monotonic clock reading in milliseconds, for timing the stages of a message. */
fun messageTimingNow(): Long = SystemClock.elapsedRealtime()

/** Logs how long [stage] took since [startTime] (a [messageTimingNow] reading). */
fun logMessageTiming(stage: String, startTime: Long, details: String) {
    AppLogger.d("MessageTiming", "$stage: ${messageTimingNow() - startTime}ms, $details")
}
