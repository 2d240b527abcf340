/*
 * Passes the REPLACING_SHARED_PREFS restore stage directly to the callback, doing nothing when it
 * is null.
 */
package com.ai.assistance.operit.data.backup

internal fun restoreReplacingSharedPrefsProgress(
        onProgress: ((RawSnapshotBackupManager.RestoreProgress) -> Unit)?
) {
    onProgress?.invoke(RawSnapshotBackupManager.RestoreProgress.REPLACING_SHARED_PREFS)
}
