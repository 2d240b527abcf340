/*
 * Returns the bridge identity and port, starting a new server only when none is running. The
 * single server reference lives for the whole process, and only the synchronized method touches
 * it, so concurrent callers cannot start two servers.
 */
package com.ai.assistance.operit.host.setup

import android.content.Context
import android.util.Log

/**
 * Starts the OpenHouse connection bridge server for the current process.
 * Startup is idempotent: a server that is already running is reused.
 */
object OpenHouseConnectionBridge {
    data class StartResult(
        val identity: OpenHouseConnectionBridgeStore.Identity,
        val port: Int
    )

    private const val LOG_TAG = "OpenHouseBridge"

    private var server: OpenHouseConnectionBridgeServer? = null

    @JvmStatic
    @Synchronized
    fun ensureStarted(
        context: Context,
        reason: String = "manual"
    ): StartResult {
        val appContext = context.applicationContext
        val store = OpenHouseConnectionBridgeStore.get(appContext)
        val current = server
        // A server that exists but is not running is replaced, not restarted.
        if (current != null && current.isRunning) {
            return StartResult(store.identity(), current.port())
        }

        val next = OpenHouseConnectionBridgeServer(store)
        val port = next.start()
        // Assigned only after start returns, so if start throws, the previous reference stays.
        server = next
        val identity = store.identity()
        // The log shows only the first eight characters of the bridge id.
        Log.i(
            LOG_TAG,
            "Bridge listening process=${identity.processName} reason=$reason bridgeId=${identity.bridgeId.take(8)} port=$port"
        )
        return StartResult(identity, port)
    }

}
