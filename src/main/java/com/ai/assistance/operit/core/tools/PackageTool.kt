/*
 * Describes one tool as a kotlinx-serializable record, with its description encoded through
 * LocalizedTextSerializer.
 */
package com.ai.assistance.operit.core.tools

import kotlinx.serialization.Serializable

/**
 * Because advice defaults to false, input that lacks an advice field still decodes.
 */
@Serializable
data class PackageTool(
    val name: String,
    @Serializable(with = LocalizedTextSerializer::class)
    val description: LocalizedText,
    val parameters: List<PackageToolParameter>,
    val script: String,
    val advice: Boolean = false
)
