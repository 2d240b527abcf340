package com.ai.assistance.operit.data.model

import kotlinx.serialization.Serializable

/** One named parameter value of a tool call. */
@Serializable
data class ToolParameter(val name: String, val value: String)
