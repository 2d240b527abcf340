package com.selvemex.openhouse.core

import android.content.Context

/**
 * Where the service-manager listens and the token it expects; kept as a setting of the host app.
 */
data class RuntimeConnection(
    val baseUrl: String,
    val token: String,
) {
    companion object {
        private const val PREFERENCES = "openhouse_runtime_connection"
        private const val KEY_BASE_URL = "serviceManagerBaseUrl"
        private const val KEY_TOKEN = "token"

        /** Null until a connection has been saved. */
        fun load(context: Context): RuntimeConnection? {
            val preferences = context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE)
            val baseUrl = preferences.getString(KEY_BASE_URL, null) ?: return null
            return RuntimeConnection(baseUrl, preferences.getString(KEY_TOKEN, null).orEmpty())
        }

        fun save(context: Context, connection: RuntimeConnection) {
            context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE).edit()
                .putString(KEY_BASE_URL, connection.baseUrl)
                .putString(KEY_TOKEN, connection.token)
                .apply()
        }
    }
}
