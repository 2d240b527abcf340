/*
 * Orders archived variants by ascending variantIndex. ChatHistoryManager.saveChatHistory sorts
 * each message's variants with it before inserting them.
 */
package com.ai.assistance.operit.data.repository

import com.ai.assistance.operit.data.model.OperitArchivedMessageVariant

class ArchivedVariantIndexComparator : Comparator<OperitArchivedMessageVariant> {
    /**
     * Variants sort by ascending variantIndex.
     */
    override fun compare(a: OperitArchivedMessageVariant, b: OperitArchivedMessageVariant) = compareValues(a.variantIndex, b.variantIndex)
}
