/*
 * Registers one handler per contract tool name, all sharing one executor that is given a factory
 * for SelveMexHostOperations.
 */
package com.ai.assistance.operit.host.setup

import android.content.Context
import com.ai.assistance.operit.core.tools.AIToolHandler
import com.ai.assistance.operit.core.tools.StringResultData
import com.ai.assistance.operit.data.model.ToolResult
import org.json.JSONObject

/** Registers the host setup tools on the assistant's tool handler; each tool's parameters become its arguments. */
fun registerSelveMexSetupTools(handler: AIToolHandler, context: Context) {
    val executor = SelveMexSetupToolExecutor { SelveMexHostOperations(context) }
    for (name in SelveMexSetupContract.toolNames) {
        handler.registerTool(name) { tool ->
            val args = JSONObject().apply { tool.parameters.forEach { put(it.name, it.value) } }
            val outcome = executor.execute(name, context, args)
            // The text is the message followed by one "key: value" line per detail; a failed
            // result also carries the message as its error.
            val text = (listOf(outcome.message) + outcome.details.map { (key, value) -> "$key: $value" }).joinToString("\n")
            ToolResult(name, outcome.success, StringResultData(text), if (outcome.success) null else outcome.message)
        }
    }
}
