/*
 * Returns members sorted ascending by orderIndex. The sort is stable, so equal indices keep their
 * input order.
 */
package com.ai.assistance.operit.data.preferences

import com.ai.assistance.operit.data.model.GroupMemberConfig

internal fun List<GroupMemberConfig>.sortedByOrderIndex(): List<GroupMemberConfig> = sortedBy { it.orderIndex }
