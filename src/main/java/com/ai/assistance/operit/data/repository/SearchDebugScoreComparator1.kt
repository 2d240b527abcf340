/*
 * Sorts map entries by their Double value in descending order, highest score first.
 */
package com.ai.assistance.operit.data.repository

import java.util.Comparator

import kotlin.comparisons.compareValues

class SearchDebugScoreComparator1 : Comparator<Map.Entry<*, Double>> {
    override fun compare(a: Map.Entry<*, Double>, b: Map.Entry<*, Double>): Int {
        return compareValues(b.value, a.value)
    }
}
