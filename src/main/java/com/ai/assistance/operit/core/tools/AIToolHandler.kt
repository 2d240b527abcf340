/*
 * Keeps a name-to-executor map and runs tool calls against it. The process-wide instance is built
 * with the application context. It receives the built-in tools from registerAllTools before it is
 * published. After that, executeTool looks up the executor by the tool's name and turns lookup and
 * execution failures into failed ToolResults.
 */
package com.ai.assistance.operit.core.tools

import android.content.Context
import com.ai.assistance.operit.data.model.AITool
import com.ai.assistance.operit.data.model.ToolResult
import java.util.concurrent.ConcurrentHashMap
import kotlin.coroutines.cancellation.CancellationException

/** Runs AI tool calls: finds the executor registered under the tool's name and runs it. */
class AIToolHandler internal constructor(private val context: Context) {

    private val executors = ConcurrentHashMap<String, suspend (AITool) -> ToolResult>()

    fun registerTool(name: String, executor: suspend (AITool) -> ToolResult) {
        // Registering a name again replaces the earlier executor.
        executors[name] = executor
    }

    fun getToolExecutor(name: String): (suspend (AITool) -> ToolResult)? = executors[name]

    fun registerDefaultTools() = registerAllTools(this, context)

    /** An unknown tool or a failing executor gives a failed ToolResult carrying the error. */
    suspend fun executeTool(tool: AITool): ToolResult {
        val executor = getToolExecutor(tool.name)
                ?: return ToolResult(tool.name, false, StringResultData(""), "Tool not found: ${tool.name}")
        return try {
            executor(tool)
        } catch (e: CancellationException) {
            // Cancellation is rethrown instead of becoming a failed result, so the caller's
            // coroutine still stops.
            throw e
        } catch (e: Exception) {
            ToolResult(tool.name, false, StringResultData(""), e.message ?: e.toString())
        }
    }

    companion object {
        @Volatile private var instance: AIToolHandler? = null

        fun getInstance(context: Context): AIToolHandler =
                instance ?: synchronized(this) {
                    instance ?: AIToolHandler(context.applicationContext).also {
                        it.registerDefaultTools()
                        instance = it
                    }
                }
    }
}
