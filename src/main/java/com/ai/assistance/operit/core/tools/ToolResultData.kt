package com.ai.assistance.operit.core.tools

import kotlinx.serialization.Serializable

/** Base of every tool result payload; subclasses give the text the model reads through toString. */
@Serializable
sealed class ToolResultData
