/*
 * Runs one command inside an existing terminal session for a tool call and turns the streamed
 * output into a ToolResult. execute reads command, session_id and timeout_ms from the tool's
 * parameters and checks that the session is still present in the Terminal state. It then collects
 * the flow from executeCommandFlow under a collection timeout that the executor derives. Output
 * events are appended as text, and a completion event supplies the exit code and an optional final
 * output. A timeout cancels the running command, and any thrown Exception becomes an unsuccessful
 * result instead of propagating.
 */
package com.ai.assistance.operit.core.tools.defaultTool.standard

import com.ai.assistance.operit.R
import com.ai.assistance.operit.core.tools.StringResultData
import com.ai.assistance.operit.core.tools.TerminalCommandResultData
import com.ai.assistance.operit.core.tools.system.Terminal
import com.ai.assistance.operit.data.model.AITool
import com.ai.assistance.operit.data.model.ToolResult
import com.ai.assistance.operit.util.AppLogger
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.withTimeout

/**
 * The tool supplies the parameters; the executor supplies the Android context, the log tag, the
 * timeout policy and the cancellation of timed-out commands.
 */
internal class SessionCommandExecution(
    private val tool: AITool,
    private val executor: StandardTerminalCommandExecutor
) {
    suspend fun execute(): ToolResult {
        try {
            // A missing command parameter becomes an empty string and is still sent to the session
            // rather than rejected.
            val command = tool.parameters.find { it.name == "command" }?.value ?: ""
            val sessionId = tool.parameters.find { it.name == "session_id" }?.value
            
            // Null or blank ids fail here, before the Terminal singleton is touched.
            if (sessionId.isNullOrBlank()) {
                return ToolResult(
                    toolName = tool.name,
                    success = false,
                    result = StringResultData(""),
                    error = executor.context.getString(R.string.terminal_error_missing_session_id)
                )
            }
            
            // Optional timeout parameter (milliseconds). Defaults to 30 minutes.
            val timeoutMs = tool.parameters.find { it.name == "timeout_ms" }?.value?.toLongOrNull()
                ?: (30 * 60_000L)
            
            // 确保Terminal已初始化
            val terminal = Terminal.getInstance(executor.context)

            // Validate that the requested session still exists.
            val sessionExists = terminal.terminalState.value.sessions.any { it.id == sessionId }
            // The cleanup removes every name entry mapped to this id, not just one.
            if (!sessionExists) {
                // Best-effort cleanup of a stale mapping (name<->id).
                StandardTerminalCommandExecutor.sessionNameToIdMap.entries.removeIf { it.value == sessionId }
                return ToolResult(
                    toolName = tool.name,
                    success = false,
                    result = StringResultData(""),
                    error = executor.context.getString(R.string.terminal_error_session_not_exist, sessionId)
                )
            }
            
            val outputFlow = terminal.executeCommandFlow(sessionId, command, timeoutMs)
            
            // A null flow is reported as a command failure without any collection.
            if (outputFlow == null) {
                return ToolResult(
                    toolName = tool.name,
                    success = false,
                    result = StringResultData(""),
                    error = executor.context.getString(R.string.terminal_error_command_failed)
                )
            }
            
            // Collect output from the flow with a fallback timeout.
            val outputStrings = mutableListOf<String>()
            // exitCode starts at 0, so only completed tells a real success apart from a flow that
            // ended without a CompletionEvent.
            var exitCode = 0
            var completed = false
            var timedOut = false
            var completionOutput: String? = null

            try {
                // The timeout passed to the terminal and this collection limit are separate, so
                // collection can stop even if the terminal-side timeout never fires.
                val collectionTimeoutMs = executor.collectionTimeoutMs(timeoutMs)
                withTimeout(collectionTimeoutMs) {
                    outputFlow.collect { event ->
                        when (event) {
                            is OutputEvent -> {
                                outputStrings.add(event.text)
                            }
                            is CompletionEvent -> {
                                // If several completion events arrive, the last one's values win.
                                exitCode = event.exitCode
                                completed = true
                                completionOutput = event.completionOutput
                            }
                        }
                    }
                }
            } catch (e: TimeoutCancellationException) {
                // A timeout counts as completed with exit code -1, so no error message is set but
                // success is false; any output gathered so far is still returned.
                timedOut = true
                completed = true
                exitCode = -1
                AppLogger.w(executor.TAG, "Command execution timed out after ${timeoutMs}ms")
                executor.cancelTimedOutCommand(terminal, sessionId)
            }

            // Example: for outputs "a" and "b", an empty completionOutput gives "ab", while a
            // completionOutput of "done" gives "done" and drops the streamed pieces.
            val output = completionOutput?.takeIf { it.isNotEmpty() } ?: outputStrings.joinToString("")
                
            // 记录命令执行完成的日志
            AppLogger.d(executor.TAG, "Command output collected: '$output', exitCode: $exitCode")
            
            val errorMessage = when {
                timedOut -> null
                // This is the only case that sets an error: the flow ended normally but no
                // CompletionEvent was seen.
                !completed -> executor.context.getString(R.string.terminal_error_command_failed)
                else -> null
            }
            // Exit code 1 with a normal completion gives success false but a null error, with the
            // output kept in the result.
            return ToolResult(
                toolName = tool.name,
                success = errorMessage == null && exitCode == 0,
                result =
                    TerminalCommandResultData(
                        command = command,
                        output = output,
                        exitCode = exitCode,
                        sessionId = sessionId,
                        timedOut = timedOut
                    ),
                error = errorMessage
            )
        } catch (e: Exception) {
            // Exceptions from getInstance, executeCommandFlow or collection land here; a null
            // exception message becomes an empty string.
            AppLogger.e(executor.TAG, "执行终端命令时出错", e)
            return ToolResult(
                toolName = tool.name,
                success = false,
                result = StringResultData(""),
                error = executor.context.getString(R.string.terminal_error_execute_command, e.message ?: "")
            )
        }
    }

}
