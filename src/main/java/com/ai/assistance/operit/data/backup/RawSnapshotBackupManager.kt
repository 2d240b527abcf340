/*
 * Copies four app data folders into one zip, with each entry prefixed by its folder's key. A
 * restore first extracts such a zip to a staging folder in the cache dir. It then closes the
 * memory stores and the chat database, and empties and replaces each folder in turn. Progress
 * helpers are called at fixed points between the stages; both callbacks are optional and may be
 * null. Export and restore run on the IO dispatcher.
 */
package com.ai.assistance.operit.data.backup

import android.content.Context
import com.ai.assistance.operit.data.repository.ChatHistoryManager
import com.ai.assistance.operit.data.repository.MemoryRepository
import java.io.File
import java.io.InputStream
import java.io.OutputStream
import java.util.zip.ZipEntry
import java.util.zip.ZipInputStream
import java.util.zip.ZipOutputStream
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Backs up the app's raw data as one zip (databases, files with the memory stores and DataStore,
 * shared_prefs and the external files dir) and restores such a zip over the current data.
 */
class RawSnapshotBackupManager(private val context: Context) {
    enum class ExportProgress { ZIPPING_DATABASES, FINALIZING }

    data class ExportProgressInfo(val progress: ExportProgress)

    enum class RestoreProgress {
        PREPARING,
        READING_ZIP,
        EXTRACTING,
        REPLACING_FILES,
        REPLACING_EXTERNAL_FILES,
        REPLACING_SHARED_PREFS,
        FINALIZING
    }

    /**
     * The keys are also the zip entry prefixes. getExternalFilesDir returns null when external
     * storage is unavailable, and a null root is skipped on export and on restore.
     */
    private fun roots(): Map<String, File?> = mapOf(
        "databases" to File(context.dataDir, "databases"),
        "files" to context.filesDir,
        "shared_prefs" to File(context.dataDir, "shared_prefs"),
        "external_files" to context.getExternalFilesDir(null)
    )

    suspend fun exportSnapshot(output: OutputStream, onProgress: ((ExportProgressInfo) -> Unit)? = null) =
        withContext(Dispatchers.IO) {
            exportZippingDatabasesProgress(onProgress)
            ZipOutputStream(output).use { zip ->
                for ((name, root) in roots()) {
                    // Only regular files are zipped, so empty folders are not kept, and a missing
                    // root adds no entries. Paths use forward slashes, e.g.
                    // databases/chat_history.db.
                    root?.walkTopDown()?.filter { it.isFile }?.forEach { file ->
                        zip.putNextEntry(ZipEntry("$name/" + file.relativeTo(root).invariantSeparatorsPath))
                        file.inputStream().use { it.copyTo(zip) }
                        zip.closeEntry()
                    }
                }
            }
            exportFinalizingProgress(onProgress)
        }

    suspend fun restoreSnapshot(input: InputStream, onProgress: ((RestoreProgress) -> Unit)? = null) =
        withContext(Dispatchers.IO) {
            restorePreparingProgress(onProgress)
            // A staging folder left by an earlier restore is wiped first, so its old entries
            // cannot be copied back with this snapshot.
            val staging = File(context.cacheDir, "raw_snapshot_restore").apply { deleteRecursively(); mkdirs() }
            restoreReadingZipProgress(onProgress)
            ZipInputStream(input).use { zip ->
                restoreExtractingProgress(onProgress)
                // Directory entries are skipped, and parent folders are created as each file
                // lands, e.g. the entry databases/chat_history.db becomes
                // staging/databases/chat_history.db.
                generateSequence { zip.nextEntry }.filterNot { it.isDirectory }.forEach { entry ->
                    val target = File(staging, entry.name).apply { parentFile?.mkdirs() }
                    target.outputStream().use { zip.copyTo(it) }
                }
            }
            // The memory stores and the chat database hold their files open; reads after the restore reopen them.
            MemoryRepository.closeAllStores()
            ChatHistoryManager.closeDatabase()
            val roots = roots()
            restoreReplacingFilesProgress(onProgress)
            replace(staging, "databases", roots["databases"])
            replace(staging, "files", roots["files"])
            restoreReplacingExternalFilesProgress(onProgress)
            replace(staging, "external_files", roots["external_files"])
            restoreReplacingSharedPrefsProgress(onProgress)
            replace(staging, "shared_prefs", roots["shared_prefs"])
            restoreFinalizingProgress(onProgress)
            // Staging is removed only after every folder has been replaced; if a step throws, the
            // folder stays until the next restore clears it at the start.
            staging.deleteRecursively()
        }

    private fun replace(staging: File, name: String, target: File?) {
        val source = File(staging, name)
        // A folder that is absent from the zip leaves the current data untouched, e.g. a snapshot
        // without shared_prefs keeps the existing preferences.
        if (target == null || !source.isDirectory) return
        // The target is emptied before copying, so files missing from the snapshot do not survive
        // next to the restored ones.
        target.deleteRecursively()
        source.copyRecursively(target, overwrite = true)
    }
}
