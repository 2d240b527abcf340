package com.ai.assistance.operit.data.model

/**
 * A character the assistant plays; bindingMode "FIXED_CONFIG" pins [modelConfigId]/[modelIndex],
 * memoryBindingMode "FIXED_PROFILE" pins [memoryProfileId].
 */
data class CharacterCard(
    val id: String,
    val name: String,
    val bindingMode: String,
    val modelConfigId: String?,
    val modelIndex: Int,
    val memoryBindingMode: String,
    val memoryProfileId: String?
)
