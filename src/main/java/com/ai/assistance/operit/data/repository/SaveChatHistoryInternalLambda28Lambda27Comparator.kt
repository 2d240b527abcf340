package com.ai.assistance.operit.data.repository

import com.ai.assistance.operit.data.model.OperitArchivedMessageVariant

class SaveChatHistoryInternalLambda28Lambda27Comparator : Comparator<OperitArchivedMessageVariant> {
    /**
     * Same ordering as the other variant comparator: ascending variantIndex.
     */
    override fun compare(a: OperitArchivedMessageVariant, b: OperitArchivedMessageVariant) = compareValues(a.variantIndex, b.variantIndex)
}
