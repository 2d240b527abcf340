/*
 * Each call to this no-argument function opens the activity's closed-pages dialog.
 */
package com.selvemex.openhouse.feature

class ShowClosedPagesDialogHandler(
    private val receiver: OpenHouseActivity
) : () -> Unit {
    override fun invoke() = receiver.showClosedPagesDialog()
}
