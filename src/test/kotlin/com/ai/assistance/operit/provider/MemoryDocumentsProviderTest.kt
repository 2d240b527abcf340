/*
 * Tests MemoryDocumentsProvider as a documents tree through the content resolver. Root lists
 * profiles, a profile lists its top-level folders and memories, a folder lists its subfolders, and
 * each memory is a document whose bytes are JSON. Document ids take the forms root,
 * profile:<name>, dir:<profile>:<path> and memory:<profile>:<uuid>. Writing to a memory document
 * changes it in MemoryRepository, and the second test checks that the listing follows a backup
 * restore.
 */
package com.ai.assistance.operit.provider

import android.os.Looper
import android.provider.DocumentsContract
import android.provider.DocumentsContract.Document
import com.ai.assistance.operit.data.backup.RawSnapshotBackupManager
import com.ai.assistance.operit.data.repository.MemoryRepository
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class MemoryDocumentsProviderTest {
    private val authority = "com.ai.assistance.operit.memory.documents"
    private val context = RuntimeEnvironment.getApplication()

    /**
     * Queries the children of a document id and returns their display names in cursor order.
     */
    private fun names(documentId: String): List<String> =
        context.contentResolver.query(DocumentsContract.buildChildDocumentsUri(authority, documentId), null, null as android.os.Bundle?, null)!!
            .use { c -> List(c.count) { c.moveToPosition(it); c.getString(c.getColumnIndexOrThrow(Document.COLUMN_DISPLAY_NAME)) } }

    @Test
    fun listsProfilesFoldersAndMemoriesAndWritesMemoryJsonBack() = runBlocking {
        // Building and creating the provider through Robolectric makes it reachable by the
        // resolver under its authority.
        Robolectric.buildContentProvider(MemoryDocumentsProvider::class.java).create()
        val repository = MemoryRepository(context, "default")
        val memory = repository.createMemory("beta", "old content", tags = listOf("t"))
        repository.createMemory("Alpha", "first", folderPath = "notes/daily")

        assertTrue("default" in names("root"))
        // Only the top-level folder notes and the memory beta appear here; Alpha sits inside
        // notes/daily.
        assertEquals(listOf("notes", "beta"), names("profile:default"))
        assertEquals(listOf("daily"), names("dir:default:notes"))

        val uri = DocumentsContract.buildDocumentUri(authority, "memory:default:${memory.uuid}")
        val json = context.contentResolver.openInputStream(uri)!!.use { String(it.readBytes()) }
        assertEquals("old content", org.json.JSONObject(json).getString("content"))

        // A JSON object that names only title changes only title; content keeps its old value.
        context.contentResolver.openOutputStream(uri)!!.use { it.write("""{"title":"gamma"}""".toByteArray()) }
        // The change is checked only after the main looper has run its queued work.
        shadowOf(Looper.getMainLooper()).idle()
        val changed = repository.findMemoryByUuid(memory.uuid)!!
        assertEquals("gamma" to "old content", changed.title to changed.content)

        // Bytes that are not JSON become the whole content, with content type text/plain.
        context.contentResolver.openOutputStream(uri)!!.use { it.write("hello".toByteArray()) }
        shadowOf(Looper.getMainLooper()).idle()
        val raw = repository.findMemoryByUuid(memory.uuid)!!
        assertEquals("hello" to "text/plain", raw.content to raw.contentType)
    }

    @Test
    fun listsTheRestoredMemoriesAfterABackupRestore() = runBlocking {
        Robolectric.buildContentProvider(MemoryDocumentsProvider::class.java).create()
        MemoryRepository(context, "default").createMemory("kept", "in the backup")
        assertEquals(listOf("kept"), names("profile:default"))
        val backup = RawSnapshotBackupManager(context)
        // The snapshot is kept in memory, and the restore reads it back from the same bytes.
        val zip = ByteArrayOutputStream().also { backup.exportSnapshot(it) }
        MemoryRepository(context, "default").createMemory("later", "not in the backup")
        // After the restore, the memory made after the export is gone and only kept is listed.
        backup.restoreSnapshot(ByteArrayInputStream(zip.toByteArray()))
        assertEquals(listOf("kept"), names("profile:default"))
    }
}
