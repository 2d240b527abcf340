/*
 * Serializable holder of one cloud model's API settings; fields missing when decoding take their
 * defaults.
 */
package com.ai.assistance.operit.data.model

import kotlinx.serialization.Serializable

/**
 * customHeaders holds headers as a single string, "{}" when none are set.
 */
@Serializable
data class LegacyCloudModelBackup(
    val apiKey: String = "",
    val apiEndpoint: String = "",
    val modelName: String = "",
    val apiProviderTypeId: String = "",
    val customHeaders: String = "{}"
)
