/*
 * Wraps the FINALIZING export stage in a new ExportProgressInfo and sends it to the callback, if
 * one is given.
 */
package com.ai.assistance.operit.data.backup

internal fun exportFinalizingProgress(
        onProgress: ((RawSnapshotBackupManager.ExportProgressInfo) -> Unit)?
) {
    onProgress?.invoke(RawSnapshotBackupManager.ExportProgressInfo(RawSnapshotBackupManager.ExportProgress.FINALIZING))
}
