package com.ai.assistance.operit.data.api

import kotlinx.serialization.Serializable

/** Online details of an artifact project. */
@Serializable
data class ArtifactProjectDetailResponse(
    val id: String = "",
    val title: String = "",
)
