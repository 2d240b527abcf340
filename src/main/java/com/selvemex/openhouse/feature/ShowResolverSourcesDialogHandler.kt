/*
 * Each call to this no-argument function opens the activity's resolver-sources dialog.
 */
package com.selvemex.openhouse.feature

class ShowResolverSourcesDialogHandler(
    private val receiver: OpenHouseActivity
) : () -> Unit {
    override fun invoke() = receiver.showResolverSourcesDialog()
}
