/*
 * Orders archived message variants in ascending order of their variantIndex.
 */
package com.ai.assistance.operit.data.repository

import com.ai.assistance.operit.data.model.OperitArchivedMessageVariant

class SavedArchivedVariantComparator : Comparator<OperitArchivedMessageVariant> {
    override fun compare(a: OperitArchivedMessageVariant, b: OperitArchivedMessageVariant) = compareValues(a.variantIndex, b.variantIndex)
}
