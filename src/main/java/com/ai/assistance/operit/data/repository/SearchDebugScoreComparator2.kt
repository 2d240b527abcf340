/*
 * Reverses the natural Double order of entry values, so larger values come before smaller ones.
 */
package com.ai.assistance.operit.data.repository

import java.util.Comparator

import kotlin.comparisons.compareValues

class SearchDebugScoreComparator2 : Comparator<Map.Entry<*, Double>> {
    override fun compare(a: Map.Entry<*, Double>, b: Map.Entry<*, Double>): Int {
        return compareValues(b.value, a.value)
    }
}
