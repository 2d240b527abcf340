package com.ai.assistance.operit.core.tools.system

import android.content.Context
import com.ai.assistance.operit.core.tools.defaultTool.standard.CommandEvent
import com.ai.assistance.operit.core.tools.defaultTool.standard.CompletionEvent
import com.ai.assistance.operit.core.tools.defaultTool.standard.OutputEvent
import java.io.File
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap
import kotlin.concurrent.thread
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.last
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext

/** Shell sessions on the device: each session is one long-lived `sh` whose output is streamed per command. */
class Terminal private constructor(private val context: Context) {

    data class SessionInfo(val id: String, val title: String)

    data class TerminalState(val sessions: List<SessionInfo> = emptyList())

    /** One step of a running command; the completed step carries the whole output and the exit code. */
    data class CommandProgress(val outputChunk: String, val isCompleted: Boolean, val exitCode: Int = 0)

    private class Session(val process: Process, val pid: String, val lines: Channel<String>) {
        val lock = Mutex()
    }

    private val sessions = ConcurrentHashMap<String, Session>()
    private val _terminalState = MutableStateFlow(TerminalState())
    val terminalState: StateFlow<TerminalState> = _terminalState

    /** Starts a shell in the app's files folder; null when it cannot start. */
    suspend fun createSession(title: String): String? = withContext(Dispatchers.IO) {
        try {
            val process = ProcessBuilder(SHELL).directory(context.filesDir).redirectErrorStream(true).start()
            val lines = Channel<String>(Channel.UNLIMITED)
            val id = UUID.randomUUID().toString()
            thread(isDaemon = true, name = "terminal-$id") {
                process.inputStream.bufferedReader().forEachLine { lines.trySend(it) }
                lines.close()
                sessions.remove(id)
                _terminalState.update { s -> s.copy(sessions = s.sessions.filter { it.id != id }) }
            }
            process.outputStream.write("echo \$\$\n".toByteArray())
            process.outputStream.flush()
            val pid = lines.receiveCatching().getOrNull() ?: return@withContext null
            sessions[id] = Session(process, pid.trim(), lines)
            _terminalState.update { it.copy(sessions = it.sessions + SessionInfo(id, title)) }
            id
        } catch (e: Exception) {
            null
        }
    }

    /** Runs a command to its end and returns its output. */
    suspend fun executeCommand(sessionId: String, command: String): String =
            executeCommandFlow(sessionId, command).last().outputChunk

    /** Runs a command in the session, emitting each output line as it comes, then the completed output. */
    fun executeCommandFlow(sessionId: String, command: String): Flow<CommandProgress> = flow {
        val session = sessions[sessionId] ?: throw IllegalStateException("Session does not exist: $sessionId")
        session.lock.withLock {
            val mark = UUID.randomUUID().toString()
            val begin = "<<begin:$mark>>"
            val end = "<<end:$mark>>"
            withContext(Dispatchers.IO) {
                session.process.outputStream.write(
                        "printf '%s\\n' '$begin'\n$command\nprintf '%s%d\\n' '$end' \"\$?\"\n".toByteArray())
                session.process.outputStream.flush()
            }
            // Lines left over from an abandoned command come before this command's begin mark.
            for (line in session.lines) if (line == begin) break
            val output = StringBuilder()
            var exitCode = -1
            for (line in session.lines) {
                val at = line.indexOf(end)
                val text = if (at < 0) line + "\n" else line.substring(0, at)
                if (text.isNotEmpty()) {
                    output.append(text)
                    emit(CommandProgress(text, false))
                }
                if (at >= 0) {
                    exitCode = line.substring(at + end.length).trim().toIntOrNull() ?: -1
                    break
                }
            }
            emit(CommandProgress(output.toString(), true, exitCode))
        }
    }

    /** The tool form: null when the session does not exist. The caller bounds the collection by [timeoutMs]. */
    fun executeCommandFlow(sessionId: String, command: String, timeoutMs: Long): Flow<CommandEvent>? {
        if (!sessions.containsKey(sessionId)) return null
        return executeCommandFlow(sessionId, command).map {
            if (it.isCompleted) CompletionEvent(it.exitCode, it.outputChunk) else OutputEvent(it.outputChunk)
        }
    }

    /** Stops the command running in the session (its shell's child processes); the session stays. */
    suspend fun interruptCommand(sessionId: String) {
        val pid = sessions[sessionId]?.pid ?: return
        withContext(Dispatchers.IO) { ProcessBuilder(SHELL, "-c", "pkill -P $pid").start().waitFor() }
    }

    fun closeSession(sessionId: String) {
        sessions.remove(sessionId)?.process?.destroy()
        _terminalState.update { s -> s.copy(sessions = s.sessions.filter { it.id != sessionId }) }
    }

    companion object {
        internal val SHELL = if (File("/system/bin/sh").exists()) "/system/bin/sh" else "sh"

        @Volatile private var instance: Terminal? = null

        fun getInstance(context: Context): Terminal =
                instance ?: synchronized(this) {
                    instance ?: Terminal(context.applicationContext).also { instance = it }
                }
    }
}
