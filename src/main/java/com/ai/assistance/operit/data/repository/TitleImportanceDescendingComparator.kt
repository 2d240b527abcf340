/*
 * Wraps a comparator and, when it ties, orders TitleMatchCandidate elements by memory importance,
 * higher first.
 */
package com.ai.assistance.operit.data.repository

import java.util.Comparator

import kotlin.comparisons.compareValues

class TitleImportanceDescendingComparator<T>(
    private val comparator: Comparator<T>
) : Comparator<T> {
    override fun compare(a: T, b: T): Int {
        val previous = comparator.compare(a, b)
        if (previous != 0) {
            return previous
        }
        // b is passed before a to reverse the order, and both arguments must be
        // TitleMatchCandidate, which is checked only on ties.
        return compareValues(
            (b as MemoryRepository.TitleMatchCandidate).memory.importance,
            (a as MemoryRepository.TitleMatchCandidate).memory.importance
        )
    }
}
