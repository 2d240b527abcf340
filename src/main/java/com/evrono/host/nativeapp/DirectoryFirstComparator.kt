/*
 * Puts directories before files and leaves entries of the same kind tied.
 */
package com.evrono.host.nativeapp

import com.evrono.host.nativeapp.NativeTermuxFilesActivity.FileEntry

internal class DirectoryFirstComparator : Comparator<FileEntry> {
    /**
     * The swapped arguments reverse false<true, so a directory a against a file b gives a negative
     * result.
     */
    override fun compare(a: FileEntry, b: FileEntry): Int = compareValues(b.directory, a.directory)
}
