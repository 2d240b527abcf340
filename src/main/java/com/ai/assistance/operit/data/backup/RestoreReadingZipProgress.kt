/*
 * Passes the READING_ZIP restore stage directly to the callback, doing nothing when it is null.
 */
package com.ai.assistance.operit.data.backup

internal fun restoreReadingZipProgress(
        onProgress: ((RawSnapshotBackupManager.RestoreProgress) -> Unit)?
) {
    onProgress?.invoke(RawSnapshotBackupManager.RestoreProgress.READING_ZIP)
}
