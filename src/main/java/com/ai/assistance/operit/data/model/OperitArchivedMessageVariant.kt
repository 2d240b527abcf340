package com.ai.assistance.operit.data.model

import kotlinx.serialization.Serializable

/** A variant of an archived message, as chat archives carry it. */
@Serializable
data class OperitArchivedMessageVariant(
    val variantIndex: Int,
    val content: String,
)
