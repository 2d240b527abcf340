package com.selvemex.openhouse.core.service

import org.json.JSONObject

/**
 * One service-manager reply; body is its JSON object when it sent one.
 */
data class ServiceManagerResult(
    val success: Boolean,
    val message: String,
    val body: JSONObject? = null,
    val logLines: List<ServiceManagerLogLine> = emptyList(),
)

data class ServiceManagerLogLine(
    val time: String,
    val stream: String,
    val message: String,
)
