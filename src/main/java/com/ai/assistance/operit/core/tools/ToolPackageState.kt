package com.ai.assistance.operit.core.tools

import kotlinx.serialization.Serializable

/** A named state of a tool package. */
@Serializable
data class ToolPackageState(val id: String)
