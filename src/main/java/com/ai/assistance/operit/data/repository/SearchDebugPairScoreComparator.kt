/*
 * Compares pairs by their Float second value in reverse, putting higher scores ahead of lower
 * ones.
 */
package com.ai.assistance.operit.data.repository

import java.util.Comparator

import kotlin.Pair
import kotlin.comparisons.compareValues

class SearchDebugPairScoreComparator : Comparator<Pair<Any?, Float>> {
    override fun compare(a: Pair<Any?, Float>, b: Pair<Any?, Float>): Int {
        return compareValues(b.second, a.second)
    }
}
