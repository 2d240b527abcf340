package com.ai.assistance.operit.core.tools.defaultTool.standard

import android.content.Context
import com.ai.assistance.operit.core.tools.StringResultData
import com.ai.assistance.operit.core.tools.TerminalSessionCreationResultData
import com.ai.assistance.operit.core.tools.system.Terminal
import com.ai.assistance.operit.data.model.AITool
import com.ai.assistance.operit.data.model.ToolResult
import java.util.concurrent.ConcurrentHashMap

/** An event of a command run through [Terminal.executeCommandFlow] for a tool. */
sealed class CommandEvent

data class OutputEvent(val text: String) : CommandEvent()

data class CompletionEvent(val exitCode: Int, val completionOutput: String?) : CommandEvent()

/** The terminal tools: named sessions, and commands run in them. */
class StandardTerminalCommandExecutor(val context: Context) {
    val TAG = "TerminalCommandExecutor"

    /** The collection gets a short margin past the command's own timeout. */
    fun collectionTimeoutMs(timeoutMs: Long): Long = timeoutMs + 1_000L

    suspend fun cancelTimedOutCommand(terminal: Terminal, sessionId: String) = terminal.interruptCommand(sessionId)

    /** Returns the session named `session_name`, creating it when none of that name is alive. */
    suspend fun createOrGetSession(tool: AITool): ToolResult {
        val name = tool.parameters.find { it.name == "session_name" }?.value ?: "default"
        val terminal = Terminal.getInstance(context)
        val known = sessionNameToIdMap[name]?.takeIf { id -> terminal.terminalState.value.sessions.any { it.id == id } }
        val id = known ?: terminal.createSession(name)
                ?: return ToolResult(tool.name, false, StringResultData(""), "Failed to create terminal session")
        sessionNameToIdMap[name] = id
        return ToolResult(tool.name, true, TerminalSessionCreationResultData(id, name, known == null))
    }

    suspend fun executeCommandInSession(tool: AITool): ToolResult = SessionCommandExecution(tool, this).execute()

    suspend fun closeSession(tool: AITool): ToolResult {
        val id = tool.parameters.find { it.name == "session_id" }?.value ?: ""
        Terminal.getInstance(context).closeSession(id)
        sessionNameToIdMap.entries.removeIf { it.value == id }
        return ToolResult(tool.name, true, StringResultData("Closed terminal session $id"))
    }

    companion object {
        val sessionNameToIdMap: MutableMap<String, String> = ConcurrentHashMap()
    }
}
