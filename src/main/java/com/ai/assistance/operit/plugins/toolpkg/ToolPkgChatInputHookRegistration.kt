/*
 * Immutable value record identifying one chat input hook by package, id and function.
 */
package com.ai.assistance.operit.plugins.toolpkg

data class ToolPkgChatInputHookRegistration(
    val containerPackageName: String,
    val hookId: String,
    val functionName: String,
    val functionSource: String? = null
)
