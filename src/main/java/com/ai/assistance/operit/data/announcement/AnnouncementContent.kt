/*
 * Serializable announcement whose texts are keyed by locale, with defaultLocale set to zh-CN
 * unless given.
 */
package com.ai.assistance.operit.data.announcement

import kotlinx.serialization.Serializable

@Serializable
data class AnnouncementContent(
    val defaultLocale: String = "zh-CN",
    val locales: Map<String, AnnouncementLocaleContent> = emptyMap(),
)
