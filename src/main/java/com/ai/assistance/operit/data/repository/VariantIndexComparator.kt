/*
 * Gives ascending variant-index order, so a variant with index 0 sorts before one with index 2.
 */
package com.ai.assistance.operit.data.repository

import com.ai.assistance.operit.data.model.MessageVariantEntity

/** Orders message variants by their variant index. */
internal class VariantIndexComparator : Comparator<MessageVariantEntity> {
    override fun compare(a: MessageVariantEntity, b: MessageVariantEntity): Int {
        return compareValues(a.variantIndex, b.variantIndex)
    }
}
