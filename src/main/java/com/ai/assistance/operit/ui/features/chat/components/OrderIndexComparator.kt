/*
 * Sorts group member configs in ascending orderIndex order; equal indices compare as 0, so a
 * stable sort keeps their input order.
 */
package com.ai.assistance.operit.ui.features.chat.components

import com.ai.assistance.operit.data.model.GroupMemberConfig

private object OrderIndexComparator : Comparator<GroupMemberConfig> {
    override fun compare(a: GroupMemberConfig, b: GroupMemberConfig): Int {
        return a.orderIndex.compareTo(b.orderIndex)
    }
}
