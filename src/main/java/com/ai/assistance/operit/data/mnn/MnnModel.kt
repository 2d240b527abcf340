package com.ai.assistance.operit.data.mnn

import kotlinx.serialization.Serializable

/** One downloadable MNN model of the model market list. */
@Serializable
data class MnnModel(
    val id: String = "",
    val name: String = "",
    val url: String = "",
)
