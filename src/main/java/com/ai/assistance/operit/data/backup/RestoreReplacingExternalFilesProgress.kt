/*
 * Passes the REPLACING_EXTERNAL_FILES restore stage directly to the callback, doing nothing when
 * it is null.
 */
package com.ai.assistance.operit.data.backup

internal fun restoreReplacingExternalFilesProgress(
        onProgress: ((RawSnapshotBackupManager.RestoreProgress) -> Unit)?
) {
    onProgress?.invoke(RawSnapshotBackupManager.RestoreProgress.REPLACING_EXTERNAL_FILES)
}
