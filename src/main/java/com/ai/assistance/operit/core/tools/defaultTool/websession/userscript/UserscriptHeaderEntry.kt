/*
 * Holds one serializable userscript header key and value.
 */
package com.ai.assistance.operit.core.tools.defaultTool.websession.userscript

import kotlinx.serialization.Serializable

/**
 * Omitting value gives an empty string.
 */
@Serializable
data class UserscriptHeaderEntry(
    val key: String,
    val value: String = "",
)
