/*
 * Passes the PREPARING restore stage directly to the callback, doing nothing when it is null.
 */
package com.ai.assistance.operit.data.backup

internal fun restorePreparingProgress(
        onProgress: ((RawSnapshotBackupManager.RestoreProgress) -> Unit)?
) {
    onProgress?.invoke(RawSnapshotBackupManager.RestoreProgress.PREPARING)
}
