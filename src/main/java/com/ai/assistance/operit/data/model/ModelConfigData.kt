package com.ai.assistance.operit.data.model

import kotlinx.serialization.Serializable

/** A stored model configuration. */
@Serializable
data class ModelConfigData(
    val id: String,
    val name: String,
    val contextLength: Float,
    val maxContextLength: Float,
    val enableMaxContextMode: Boolean,
    /** Requests per minute the model may take; 0 sets no limit. */
    val requestLimitPerMinute: Int = 0,
    /** The model parameters set for this config. */
    val parameters: List<CustomParameterData> = emptyList(),
    /** The API keys of the config's key pool. */
    val apiKeys: List<String> = emptyList()
)
