/*
 * Wraps the ZIPPING_DATABASES export stage in a new ExportProgressInfo and passes it to the
 * callback; a null callback is skipped.
 */
package com.ai.assistance.operit.data.backup

internal fun exportZippingDatabasesProgress(
        onProgress: ((RawSnapshotBackupManager.ExportProgressInfo) -> Unit)?
) {
    onProgress?.invoke(RawSnapshotBackupManager.ExportProgressInfo(RawSnapshotBackupManager.ExportProgress.ZIPPING_DATABASES))
}
