package com.ai.assistance.operit.host

/** The outcome of one host operation, as handed back to the assistant. */
data class OperitHostOperationResult(
    val success: Boolean,
    val message: String,
    val details: Map<String, String> = emptyMap(),
)
