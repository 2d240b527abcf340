/*
 * Sorts pairs by their Float second element in descending order, so the highest score comes first.
 */
package com.ai.assistance.operit.data.repository

import java.util.Comparator

import kotlin.Pair
import kotlin.comparisons.compareValues

class SearchChunkPairScoreComparator : Comparator<Pair<Any?, Float>> {
    override fun compare(a: Pair<Any?, Float>, b: Pair<Any?, Float>): Int {
        return compareValues(b.second, a.second)
    }
}
