/*
 * Sorts group member configs ascending by orderIndex, so index 0 comes before 1.
 */
package com.ai.assistance.operit.data.preferences

import com.ai.assistance.operit.data.model.GroupMemberConfig

class CharacterGroupMemberOrderComparator : Comparator<GroupMemberConfig> {
  override fun compare(a: GroupMemberConfig, b: GroupMemberConfig): Int {
    // Members with equal orderIndex compare as 0.
    return compareValues(a.orderIndex, b.orderIndex)
  }
}
