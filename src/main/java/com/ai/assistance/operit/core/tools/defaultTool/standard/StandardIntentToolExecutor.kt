/*
 * Turns tool parameters into an Android Intent and starts it as an activity. intentFrom is
 * internal so that the broadcast executor in this package builds its intent the same way.
 */
package com.ai.assistance.operit.core.tools.defaultTool.standard

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.net.Uri
import com.ai.assistance.operit.core.tools.StringResultData
import com.ai.assistance.operit.data.model.AITool
import com.ai.assistance.operit.data.model.ToolResult
import org.json.JSONObject

private fun AITool.param(name: String): String? = parameters.find { it.name == name }?.value

/** Builds an intent from `action`, `uri`, `mime_type`, `package`, `component` (pkg/cls) and `extras` (a JSON object). */
internal fun intentFrom(tool: AITool): Intent {
    val intent = Intent(tool.param("action"))
    val uri = tool.param("uri")?.let(Uri::parse)
    val type = tool.param("mime_type")
    // setData and setType each clear the other, so both values together need setDataAndType; when
    // only one is given, only that one is set.
    if (uri != null && type != null) intent.setDataAndType(uri, type) else uri?.let(intent::setData) ?: type?.let(intent::setType)
    tool.param("package")?.let(intent::setPackage)
    // The value is "pkg/cls", where a class starting with "." is relative to pkg. A value without
    // "/" yields null and leaves no component.
    tool.param("component")?.let { intent.component = ComponentName.unflattenFromString(it) }
    // JSON booleans, ints, longs and doubles keep their types; strings, nested objects and arrays
    // are added as strings.
    tool.param("extras")?.let(::JSONObject)?.let { extras ->
        extras.keys().forEach { key ->
            when (val value = extras.get(key)) {
                is Boolean -> intent.putExtra(key, value)
                is Int -> intent.putExtra(key, value)
                is Long -> intent.putExtra(key, value)
                is Double -> intent.putExtra(key, value)
                else -> intent.putExtra(key, value.toString())
            }
        }
    }
    return intent
}

/** Starts an activity from the tool's intent parameters. */
class StandardIntentToolExecutor(private val context: Context) {
    fun invoke(tool: AITool): ToolResult {
        // NEW_TASK lets a context that is not an activity start it. startActivity throws if no
        // activity matches.
        val intent = intentFrom(tool).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        context.startActivity(intent)
        return ToolResult(tool.name, true, StringResultData("Intent started: $intent"))
    }
}
