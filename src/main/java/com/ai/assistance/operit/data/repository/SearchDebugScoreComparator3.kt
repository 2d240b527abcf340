/*
 * Puts the map entry with the greater Double value first by comparing b before a.
 */
package com.ai.assistance.operit.data.repository

import java.util.Comparator

import kotlin.comparisons.compareValues

class SearchDebugScoreComparator3 : Comparator<Map.Entry<*, Double>> {
    override fun compare(a: Map.Entry<*, Double>, b: Map.Entry<*, Double>): Int {
        return compareValues(b.value, a.value)
    }
}
