package com.ai.assistance.operit.plugins.toolpkg

/** An AI provider that a tool package registers: its events run [functionName] in the package's runtime. */
data class ToolPkgAiProviderRegistration(
    val containerPackageName: String,
    val providerId: String,
    val functionName: String,
    val functionSource: String? = null
)
