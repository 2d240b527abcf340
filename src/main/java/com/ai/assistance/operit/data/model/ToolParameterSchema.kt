package com.ai.assistance.operit.data.model

/** One parameter of a tool, as the tool prompt lists it. */
data class ToolParameterSchema(
    val name: String,
    val description: String,
    val default: String? = null,
)
