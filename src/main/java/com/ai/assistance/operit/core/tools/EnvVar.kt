package com.ai.assistance.operit.core.tools

import kotlinx.serialization.Serializable

/** An environment variable that a tool package needs. */
@Serializable
data class EnvVar(
    val name: String,
    val description: String = "",
    val required: Boolean = true
)
