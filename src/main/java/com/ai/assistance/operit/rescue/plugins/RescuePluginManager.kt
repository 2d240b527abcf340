package com.ai.assistance.operit.rescue.plugins

import android.content.Context
import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL
import java.net.URLEncoder
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * The rescue plugin service's client. Its address is a setting: the constructor argument, else the system property
 * `operit.rescue.plugins`; with none set, each call fails saying so.
 */
class RescuePluginManager(
    private val baseUrl: String? = System.getProperty("operit.rescue.plugins"),
) {
    /** Publishes the draft [draftId]; fails with the service's error when it refuses. */
    suspend fun publishDraft(draftId: String): Unit = withContext(Dispatchers.IO) {
        val base = baseUrl ?: throw IllegalStateException("No rescue plugin service is set (system property operit.rescue.plugins)")
        val path = "/drafts/${URLEncoder.encode(draftId, "UTF-8")}/publish"
        val connection = URL(base.trimEnd('/') + path).openConnection() as HttpURLConnection
        try {
            connection.requestMethod = "POST"
            val code = connection.responseCode
            if (code !in 200..299) {
                val error = connection.errorStream?.bufferedReader()?.use { it.readText() }?.trim()
                throw IOException(error?.ifEmpty { null } ?: "Rescue plugin service POST $path failed: HTTP $code")
            }
        } finally {
            connection.disconnect()
        }
    }

    companion object {
        fun get(context: Context) = RescuePluginManager()
    }
}
