/*
 * Adds a tie-break to another comparator: pairs it ranks equal are ordered by the chunkIndex of
 * their first element, lowest first.
 */
package com.ai.assistance.operit.data.repository

import com.ai.assistance.operit.data.model.DocumentChunk

import java.util.Comparator

import kotlin.Pair
import kotlin.comparisons.compareValues

class ChunkIndexAscendingComparator<T>(
    private val comparator: Comparator<T>
) : Comparator<T> {
    override fun compare(a: T, b: T): Int {
        val previous = comparator.compare(a, b)
        if (previous != 0) {
            return previous
        }
        // The casts run only on ties, so tied arguments must be Pairs whose first element is a
        // DocumentChunk.
        return compareValues(
            ((a as Pair<*, *>).first as DocumentChunk).chunkIndex,
            ((b as Pair<*, *>).first as DocumentChunk).chunkIndex
        )
    }
}
