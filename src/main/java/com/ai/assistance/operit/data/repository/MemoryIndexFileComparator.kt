/*
 * Orders files ascending by name only, so same-named files tie.
 */
package com.ai.assistance.operit.data.repository

import java.io.File

private class MemoryIndexFileComparator : Comparator<File> {
    override fun compare(a: File, b: File): Int = compareValues(a.name, b.name)
}
