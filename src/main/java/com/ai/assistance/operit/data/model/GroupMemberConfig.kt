package com.ai.assistance.operit.data.model

/** One member of a character group. */
data class GroupMemberConfig(val characterCardId: String, val orderIndex: Int)
