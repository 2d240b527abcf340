/*
 * Serializable request body giving a label's name and color, plus an optional description that
 * defaults to null.
 */
package com.ai.assistance.operit.data.api

import kotlinx.serialization.Serializable

@Serializable
data class CreateLabelRequest(
    val name: String,
    val color: String,
    val description: String? = null
)
