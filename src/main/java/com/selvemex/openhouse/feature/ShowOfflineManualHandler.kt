/*
 * Exposes the activity's offline manual display as a no-argument function value.
 */
package com.selvemex.openhouse.feature

class ShowOfflineManualHandler(private val receiver: OpenHouseActivity) : () -> Unit {
    override fun invoke() = receiver.showOfflineManual()
}
