package com.ai.assistance.operit.data.model

/** A group of character cards that answer together, in member order. */
data class CharacterGroupCard(
    val id: String,
    val name: String,
    val members: List<GroupMemberConfig>,
    val updatedAt: Long
)
