/*
 * Runs the work in block one job at a time. It first waits for the previous job if that job is
 * still active, then marks the state busy for activeServiceId while block runs.
 */
package com.selvemex.openhouse.servicecontrol

import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.update

internal class RunExclusiveBlock(
    private val activeServiceId: String,
    private val previous: Job?,
    private val controller: ServiceControlController,
    private val block: suspend () -> Unit,
) {
    suspend operator fun invoke() {
        previous?.takeIf { it.isActive }?.join()
        controller._state.update { it.copy(isBusy = true, activeServiceId = activeServiceId) }
        try {
            block()
        } finally {
            // Runs in finally, so busy is cleared even when block throws or is cancelled.
            controller._state.update { it.copy(isBusy = false, activeServiceId = null) }
        }
    }
}
