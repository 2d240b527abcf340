package com.ai.assistance.operit.data.model

import kotlinx.serialization.Serializable

/** One tool call: the tool's name and its parameters. */
@Serializable
data class AITool(val name: String, val parameters: List<ToolParameter> = emptyList())
