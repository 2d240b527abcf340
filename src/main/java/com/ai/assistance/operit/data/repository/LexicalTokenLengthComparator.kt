/*
 * Sorts strings longest first; strings of equal length compare equal.
 */
package com.ai.assistance.operit.data.repository

private class LexicalTokenLengthComparator : Comparator<String> {
    override fun compare(a: String, b: String): Int = compareValuesBy(b, a) { it.length }
}
