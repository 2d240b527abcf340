/*
 * Builds this process's bridge identity on demand; get() keeps one store per process and wraps the
 * application context, so a passed Activity is not retained.
 */
package com.ai.assistance.operit.host.setup

import android.app.Application
import android.content.Context
import java.util.UUID

/** Keeps this process's bridge identity: its process name and a secret bridge id kept across starts. */
class OpenHouseConnectionBridgeStore private constructor(private val context: Context) {
    data class Identity(val processName: String, val bridgeId: String)

    @Synchronized
    fun identity(): Identity {
        val processName = Application.getProcessName() ?: context.packageName
        val preferences = context.getSharedPreferences("openhouse_connection_bridge", Context.MODE_PRIVATE)
        /**
         * Keying by process name gives each of the app's processes its own id in one shared
         * preferences file.
         */
        val key = "bridge_id:$processName"
        /**
         * A missing id is created once and saved; the method is synchronized so two threads can't
         * each create one.
         */
        val bridgeId = preferences.getString(key, null)
            ?: UUID.randomUUID().toString().also { preferences.edit().putString(key, it).apply() }
        return Identity(processName, bridgeId)
    }

    companion object {
        @Volatile
        private var instance: OpenHouseConnectionBridgeStore? = null

        @Synchronized
        fun get(context: Context): OpenHouseConnectionBridgeStore =
            instance ?: OpenHouseConnectionBridgeStore(context.applicationContext).also { instance = it }
    }
}
