/*
 * Serializable text for one locale; fields missing on decode become an empty title and body and an
 * OK acknowledge label.
 */
package com.ai.assistance.operit.data.announcement

import kotlinx.serialization.Serializable

@Serializable
data class AnnouncementLocaleContent(
    val title: String = "",
    val body: String = "",
    val acknowledge: String = "OK",
)
