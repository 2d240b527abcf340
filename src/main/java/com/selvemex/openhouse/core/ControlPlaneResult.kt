/*
 * Success flag and message for a control-plane operation.
 */
package com.selvemex.openhouse.core

data class ControlPlaneResult(
    val success: Boolean,
    val message: String,
)
