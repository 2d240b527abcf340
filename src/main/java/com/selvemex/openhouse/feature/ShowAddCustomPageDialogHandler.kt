/*
 * Each call to this no-argument function opens the activity's add-custom-page dialog.
 */
package com.selvemex.openhouse.feature

class ShowAddCustomPageDialogHandler(
    private val receiver: OpenHouseActivity
) : () -> Unit {
    override fun invoke() = receiver.showAddCustomPageDialog()
}
