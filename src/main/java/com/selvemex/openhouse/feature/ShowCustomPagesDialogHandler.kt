/*
 * Each call to this no-argument function opens the activity's custom-pages dialog.
 */
package com.selvemex.openhouse.feature

class ShowCustomPagesDialogHandler(
    private val receiver: OpenHouseActivity
) : () -> Unit {
    override fun invoke() = receiver.showCustomPagesDialog()
}
