/*
 * One log entry, shown as "time [stream] message".
 */
package com.selvemex.openhouse.servicecontrol

data class ServiceLogLine(
    val time: String,
    val stream: String,
    val message: String,
)
