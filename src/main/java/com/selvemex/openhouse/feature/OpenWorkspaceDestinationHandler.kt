/*
 * Adapts the activity's openWorkspaceDestination into a function value, so each destination passed
 * to invoke goes straight to that activity.
 */
package com.selvemex.openhouse.feature

import com.selvemex.openhouse.core.workspace.WorkspaceDestination

class OpenWorkspaceDestinationHandler(
    private val receiver: OpenHouseActivity
) : (WorkspaceDestination) -> Unit {
    override fun invoke(destination: WorkspaceDestination) =
        receiver.openWorkspaceDestination(destination)
}
