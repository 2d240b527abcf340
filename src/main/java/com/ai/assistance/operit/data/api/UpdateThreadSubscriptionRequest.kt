package com.ai.assistance.operit.data.api

import kotlinx.serialization.Serializable

/**
 * 订阅 / 取消订阅 / 退订 的请求体。
 */
@Serializable
data class UpdateThreadSubscriptionRequest(
    val subscribed: Boolean,
    val ignored: Boolean = false,
)
