package com.ai.assistance.operit.data.model

/** How a model is billed: per token or per request. */
enum class BillingMode {
    TOKEN,
    COUNT
}
