/*
 * Orders map entries by their Comparable values, highest first, with null values placed last.
 */
package com.ai.assistance.operit.data.repository

import java.util.Comparator

import kotlin.comparisons.compareValues

class SearchChunkEntryScoreComparator : Comparator<Map.Entry<*, Comparable<Any?>>> {
    override fun compare(a: Map.Entry<*, Comparable<Any?>>, b: Map.Entry<*, Comparable<Any?>>): Int {
        return compareValues(b.value, a.value)
    }
}
