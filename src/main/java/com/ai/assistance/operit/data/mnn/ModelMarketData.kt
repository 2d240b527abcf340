/*
 * Serializable container for a list of MnnModel entries.
 */
package com.ai.assistance.operit.data.mnn

import kotlinx.serialization.Serializable

/**
 * An absent models field decodes to an empty list.
 */
@Serializable
data class ModelMarketData(
    val models: List<MnnModel> = emptyList()
)
