package com.ai.assistance.operit.core.tools.defaultTool.websession.userscript

import kotlinx.serialization.Serializable

/** A userscript as lists show it. */
data class UserscriptListItem(
    val id: Long,
    val name: String,
    val description: String,
    val matches: List<String>,
    val enabled: Boolean
)

/** One line a userscript logged, or that was logged about it, on a page. */
data class UserscriptLogItem(
    val id: Long,
    val userscriptId: Long,
    val level: String,
    val message: String,
    val pageUrl: String,
    val createdAt: Long
)

/** A userscript as a page receives it to run: its source, header entries and resources by key. */
@Serializable
data class UserscriptExecutionPayload(
    val id: Long,
    val name: String,
    val code: String,
    val headers: List<UserscriptHeaderEntry> = emptyList(),
    val resources: Map<String, String> = emptyMap()
)
