/*
 * Compares entries by Double value with the arguments swapped, which gives a highest-first
 * ordering.
 */
package com.ai.assistance.operit.data.repository

import java.util.Comparator

import kotlin.comparisons.compareValues

class SearchDebugScoreComparator4 : Comparator<Map.Entry<*, Double>> {
    override fun compare(a: Map.Entry<*, Double>, b: Map.Entry<*, Double>): Int {
        return compareValues(b.value, a.value)
    }
}
