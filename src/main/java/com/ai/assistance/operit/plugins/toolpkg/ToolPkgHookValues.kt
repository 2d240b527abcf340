package com.ai.assistance.operit.plugins.toolpkg

import com.ai.assistance.operit.core.tools.packTool.PackageManager
import org.json.JSONArray
import org.json.JSONObject

/** The process-wide tool package manager (made by [PackageManager.getInstance]). */
fun toolPkgPackageManager(): PackageManager = PackageManager.getInstance()

/** A hook's return value as plain data: JSON text becomes a Map or List, JSON null becomes null. */
fun decodeToolPkgHookResult(value: Any?): Any? {
    val text = (value as? String)?.trim() ?: return jsonValue(value)
    return when {
        text.startsWith("{") -> runCatching { jsonValue(JSONObject(text)) }.getOrDefault(value)
        text.startsWith("[") -> runCatching { jsonValue(JSONArray(text)) }.getOrDefault(value)
        else -> value
    }
}

/** [obj] as a Map, recursively: arrays become Lists and JSON null becomes null. */
fun jsonObjectToMap(obj: JSONObject): Map<String, Any?> =
    obj.keys().asSequence().associateWith { jsonValue(obj.opt(it)) }

private fun jsonValue(value: Any?): Any? = when (value) {
    JSONObject.NULL -> null
    is JSONObject -> jsonObjectToMap(value)
    is JSONArray -> (0 until value.length()).map { jsonValue(value.opt(it)) }
    else -> value
}
