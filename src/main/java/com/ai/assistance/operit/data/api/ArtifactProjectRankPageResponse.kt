package com.ai.assistance.operit.data.api

import kotlinx.serialization.Serializable

/** One page of the artifact project ranking; absent fields decode to a single empty page. */
@Serializable
data class ArtifactProjectRankPageResponse(
    val updatedAt: String? = null,
    val type: String = "",
    val metric: String = "",
    val page: Int = 1,
    val totalPages: Int = 1,
    val items: List<MarketRankIssueEntryResponse> = emptyList(),
)
