package com.ai.assistance.operit.data.model

import kotlinx.serialization.Serializable

/**
 * Result of tool parameter validation
 */
@Serializable
data class ToolValidationResult(
    val valid: Boolean,
    val errorMessage: String = ""
)
