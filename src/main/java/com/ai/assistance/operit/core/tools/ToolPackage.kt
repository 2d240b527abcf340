package com.ai.assistance.operit.core.tools

import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonNames

/**
 * Defines a package of tools
 */
@Serializable
data class ToolPackage(
    val name: String,
    @Serializable(with = LocalizedTextSerializer::class)
    val description: LocalizedText,
    val tools: List<PackageTool>,
    val states: List<ToolPackageState> = emptyList(),
    val env: List<@Serializable(with = EnvVarSerializer::class) EnvVar> = emptyList(),
    /** True means this package is built in. */
    val isBuiltIn: Boolean = false,
    /** Whether this package is enabled by default. */
    @JsonNames("enabled_by_default")
    val enabledByDefault: Boolean = false,
    /** Optional display name. */
    @JsonNames("display_name")
    @Serializable(with = LocalizedTextSerializer::class)
    val displayName: LocalizedText = LocalizedText.of(""),
    /** Optional category. Default value is "Other". */
    val category: String = "Other",
    /** Optional author list; accepts a single string or a list of strings. */
    @Serializable(with = StringOrStringListSerializer::class)
    val author: List<String> = emptyList()
)
