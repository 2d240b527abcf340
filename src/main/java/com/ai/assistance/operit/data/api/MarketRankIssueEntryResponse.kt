package com.ai.assistance.operit.data.api

import kotlinx.serialization.Serializable

/** One ranked market entry: its id, title and the value of the ranking metric. */
@Serializable
data class MarketRankIssueEntryResponse(
    val id: String = "",
    val title: String = "",
    val value: Int = 0,
)
