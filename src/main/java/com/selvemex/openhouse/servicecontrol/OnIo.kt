/*
 * Runs a suspending block on Dispatchers.IO, resuming the caller with its result.
 */
package com.selvemex.openhouse.servicecontrol

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun <T> ServiceControlController.onIo(block: suspend () -> T): T =
    withContext(Dispatchers.IO) {
        block()
    }
