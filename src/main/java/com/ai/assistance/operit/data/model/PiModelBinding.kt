package com.ai.assistance.operit.data.model

/** The provider and model a Pi session uses. */
data class PiModelBinding(val provider: String, val modelId: String)
