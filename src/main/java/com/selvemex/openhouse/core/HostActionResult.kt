/*
 * Outcome of a host action; the message defaults to an empty string.
 */
package com.selvemex.openhouse.core

data class HostActionResult(
    val success: Boolean,
    val message: String = "",
)
