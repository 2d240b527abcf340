/*
 * Passes the EXTRACTING restore stage directly to the callback, doing nothing when it is null.
 */
package com.ai.assistance.operit.data.backup

internal fun restoreExtractingProgress(
        onProgress: ((RawSnapshotBackupManager.RestoreProgress) -> Unit)?
) {
    onProgress?.invoke(RawSnapshotBackupManager.RestoreProgress.EXTRACTING)
}
