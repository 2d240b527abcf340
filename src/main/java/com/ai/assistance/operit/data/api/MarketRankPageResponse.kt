/*
 * Holds one page of a market ranking for kotlinx.serialization, and every field has a default so
 * absent keys still decode.
 */
package com.ai.assistance.operit.data.api

import kotlinx.serialization.Serializable

/**
 * The defaults describe an empty first page with no items, zero total items, a page size of zero
 * and one total page.
 */
@Serializable
data class MarketRankPageResponse(
    val updatedAt: String? = null,
    val type: String = "",
    val metric: String = "",
    val page: Int = 1,
    val pageSize: Int = 0,
    val totalPages: Int = 1,
    val totalItems: Int = 0,
    val items: List<MarketRankIssueEntryResponse> = emptyList(),
)
