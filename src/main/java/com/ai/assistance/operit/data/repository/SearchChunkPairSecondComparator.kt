/*
 * Ranks pairs by their Comparable second element, largest first, placing pairs with a null second
 * last.
 */
package com.ai.assistance.operit.data.repository

import java.util.Comparator

import kotlin.Pair
import kotlin.comparisons.compareValues

class SearchChunkPairSecondComparator : Comparator<Pair<Any?, Comparable<Any?>>> {
    override fun compare(a: Pair<Any?, Comparable<Any?>>, b: Pair<Any?, Comparable<Any?>>): Int {
        return compareValues(b.second, a.second)
    }
}
