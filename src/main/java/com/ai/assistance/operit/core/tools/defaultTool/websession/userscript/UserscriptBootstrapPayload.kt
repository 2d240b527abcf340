/*
 * Serializable wrapper for a list of userscript execution payloads, which is empty when the field
 * is omitted.
 */
package com.ai.assistance.operit.core.tools.defaultTool.websession.userscript

import kotlinx.serialization.Serializable

@Serializable
data class UserscriptBootstrapPayload(
    val scripts: List<UserscriptExecutionPayload> = emptyList()
)
