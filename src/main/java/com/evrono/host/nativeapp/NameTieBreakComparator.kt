package com.evrono.host.nativeapp

import com.evrono.host.nativeapp.NativeTermuxFilesActivity.FileEntry

// Falls back to a case-insensitive name comparison when the wrapped comparator sees a tie.
internal class NameTieBreakComparator(private val comparator: Comparator<FileEntry>) : Comparator<FileEntry> {
    override fun compare(a: FileEntry, b: FileEntry): Int {
        val primary = comparator.compare(a, b)
        // Lowercasing makes "b" and "B" tie; such pairs keep listing order because sortedWith is
        // stable.
        return if (primary != 0) primary else compareValues(a.name.lowercase(), b.name.lowercase())
    }
}
