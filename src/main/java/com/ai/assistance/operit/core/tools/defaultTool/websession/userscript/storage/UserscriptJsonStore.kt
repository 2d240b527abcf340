/*
 * Persists userscripts, their resources and their logs. Both files are read once at construction.
 * After that, each mutation builds the next state from the current one, writes it to disk and only
 * then publishes it. Scripts and resources share one file and one id counter; logs have their own
 * file and counter.
 */
package com.ai.assistance.operit.core.tools.defaultTool.websession.userscript.storage

import com.ai.assistance.operit.core.tools.defaultTool.websession.userscript.UserscriptHeaderEntry
import java.io.File
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.Json

@Serializable
data class UserscriptEntity(
    val id: Long,
    val name: String,
    val description: String = "",
    val code: String,
    val headers: List<UserscriptHeaderEntry> = emptyList(),
    val matches: List<String> = emptyList(),
    val enabled: Boolean = true,
    val updatedAt: Long = 0
)

@Serializable
data class UserscriptResourceEntity(val resourceKey: String, val userscriptId: Long, val content: String)

@Serializable
data class UserscriptLogEntity(
    val id: Long,
    val userscriptId: Long,
    val level: String,
    val message: String,
    val pageUrl: String,
    val createdAt: Long
)

/**
 * Userscripts, their resources and their logs, kept as two JSON files in [dir]. Each state is a
 * StateFlow that every change replaces and writes through; logs are newest first, at most [maxLogs].
 */
class UserscriptJsonStore(private val dir: File, private val maxLogs: Int = 500) {
    @Serializable
    data class StoreState(
        val scripts: List<UserscriptEntity> = emptyList(),
        val resources: List<UserscriptResourceEntity> = emptyList(),
        val nextId: Long = 1
    )

    @Serializable
    data class LogState(val logs: List<UserscriptLogEntity> = emptyList(), val nextId: Long = 1)

    /**
     * Ignoring unknown keys lets files with extra fields still decode instead of falling back to
     * an empty state.
     */
    private val json = Json { ignoreUnknownKeys = true }
    private val scriptsFile = File(dir, "userscripts.json")
    private val logsFile = File(dir, "userscript_logs.json")

    /**
     * A missing or malformed file makes read return null, so the store starts empty and the next
     * write replaces that file.
     */
    private val _state = MutableStateFlow(read(scriptsFile) ?: StoreState())
    private val _logs = MutableStateFlow(read(logsFile) ?: LogState())
    val state: StateFlow<StoreState> = _state
    val logs: StateFlow<LogState> = _logs

    private inline fun <reified T> read(file: File): T? =
            runCatching { json.decodeFromString<T>(file.readText()) }.getOrNull()

    /**
     * Synchronized so two transforms cannot start from the same state and drop one change. The
     * file is written before the flow is set, so if writing throws, observers keep the old state.
     */
    @Synchronized
    fun update(transform: (StoreState) -> StoreState): StoreState {
        val next = transform(_state.value)
        dir.mkdirs()
        scriptsFile.writeText(json.encodeToString(next))
        _state.value = next
        return next
    }

    @Synchronized
    fun appendLog(log: (id: Long) -> UserscriptLogEntity) {
        val current = _logs.value
        // The new entry goes first and take drops the oldest. With maxLogs 500, the 501st log
        // pushes out the oldest one, while nextId keeps growing.
        val next = LogState((listOf(log(current.nextId)) + current.logs).take(maxLogs), current.nextId + 1)
        dir.mkdirs()
        logsFile.writeText(json.encodeToString(next))
        _logs.value = next
    }
}
