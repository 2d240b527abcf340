package com.ai.assistance.operit.core.tools

import kotlinx.serialization.Serializable

/** Parameter definition for a package tool */
@Serializable
data class PackageToolParameter(
        val name: String,
        @Serializable(with = LocalizedTextSerializer::class)
        val description: LocalizedText,
        val type: String,
        val required: Boolean = true
)
