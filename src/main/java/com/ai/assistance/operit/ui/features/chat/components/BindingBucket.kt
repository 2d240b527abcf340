/*
 * Immutable value pairing a key and display name with two optional identifiers.
 */
package com.ai.assistance.operit.ui.features.chat.components

data class BindingBucket(
    val key: String,
    val displayName: String,
    val characterCardName: String?,
    val characterGroupId: String?
)
