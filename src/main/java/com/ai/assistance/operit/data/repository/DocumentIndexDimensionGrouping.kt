/*
 * Lets Grouping aggregations such as eachCount tally how often each distinct int in source
 * appears.
 */
package com.ai.assistance.operit.data.repository

import kotlin.collections.Grouping

// Groups dimension values by themselves.
class DocumentIndexDimensionGrouping(private val source: Iterable<Int>) : Grouping<Int, Int> {
    override fun sourceIterator(): Iterator<Int> = source.iterator()
    override fun keyOf(element: Int): Int = element
}
