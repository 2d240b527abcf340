/*
 * Adds a tie-break to another comparator that places the TitleMatchCandidate whose memory was
 * updated more recently first.
 */
package com.ai.assistance.operit.data.repository

import java.util.Comparator

import kotlin.comparisons.compareValues

class TitleUpdatedAtDescendingComparator<T>(
    private val comparator: Comparator<T>
) : Comparator<T> {
    override fun compare(a: T, b: T): Int {
        val previous = comparator.compare(a, b)
        if (previous != 0) {
            return previous
        }
        // The millisecond time values are compared newest first, so 2000 sorts before 1000, and
        // the casts run only when the wrapped comparator returns 0.
        return compareValues(
            (b as MemoryRepository.TitleMatchCandidate).memory.updatedAt.time,
            (a as MemoryRepository.TitleMatchCandidate).memory.updatedAt.time
        )
    }
}
