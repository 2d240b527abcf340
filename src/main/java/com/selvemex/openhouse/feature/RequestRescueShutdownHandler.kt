/*
 * Exposes the activity's rescue shutdown request as a no-argument function value.
 */
package com.selvemex.openhouse.feature

class RequestRescueShutdownHandler(private val receiver: OpenHouseActivity) : () -> Unit {
    override fun invoke() = receiver.requestRescueShutdown()
}
