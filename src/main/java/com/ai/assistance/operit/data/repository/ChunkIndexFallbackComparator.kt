/*
 * Extends another comparator with a tie-break for map entries: when it reports equal, entries are
 * ordered by the chunkIndex of the chunk that chunkById maps their key to.
 */
package com.ai.assistance.operit.data.repository

import com.ai.assistance.operit.data.model.DocumentChunk

import java.util.Comparator

import kotlin.comparisons.compareValues

class ChunkIndexFallbackComparator<T>(
    private val comparator: Comparator<T>,
    private val chunkById: Map<Any?, DocumentChunk>
) : Comparator<T> {
    override fun compare(a: T, b: T): Int {
        val previous = comparator.compare(a, b)
        if (previous != 0) {
            return previous
        }

        // Entries without a known chunk sort last.
        val leftChunk = chunkById[(a as Map.Entry<*, *>).key]
        val rightChunk = chunkById[(b as Map.Entry<*, *>).key]
        // Missing chunks count as Int.MAX_VALUE, so chunk indexes 3 and missing put index 3 first,
        // while two missing chunks compare as 0.
        return compareValues(leftChunk?.chunkIndex ?: Int.MAX_VALUE, rightChunk?.chunkIndex ?: Int.MAX_VALUE)
    }
}
