package com.selvemex.openhouse.core.service

/**
 * path is appended to the connection's base URL, query included.
 */
data class HttpRequestSpec(
    val method: String,
    val path: String,
    val body: String? = null,
)
