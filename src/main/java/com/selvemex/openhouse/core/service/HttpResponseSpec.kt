/*
 * Status code and body text of one HTTP reply.
 */
package com.selvemex.openhouse.core.service

data class HttpResponseSpec(
    val statusCode: Int,
    val body: String,
)
