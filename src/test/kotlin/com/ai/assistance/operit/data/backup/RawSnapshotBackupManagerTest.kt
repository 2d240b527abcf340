/*
 * Tests RawSnapshotBackupManager exporting the app's stores into an in-memory zip and restoring
 * them. The first test exports, closes and deletes the objectbox data, and checks that the memory
 * is gone. It then restores the zip and reads the memory back, recording the progress steps along
 * the way. The second test checks that a chat message added after an export is gone once the
 * snapshot is restored, as seen through the same ChatHistoryManager instance.
 */
package com.ai.assistance.operit.data.backup

import com.ai.assistance.operit.data.backup.RawSnapshotBackupManager.ExportProgress
import com.ai.assistance.operit.data.backup.RawSnapshotBackupManager.RestoreProgress
import com.ai.assistance.operit.data.model.ChatMessage
import com.ai.assistance.operit.data.repository.ChatHistoryManager
import com.ai.assistance.operit.data.repository.MemoryRepository
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.File
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class RawSnapshotBackupManagerTest {
    private val context = RuntimeEnvironment.getApplication()

    @Test
    fun exportThenRestoreIntoAnEmptyStore() = runBlocking {
        val memory = MemoryRepository(context, "backup-test").createMemory("kept", "in the backup")
        val manager = RawSnapshotBackupManager(context)
        val exported = mutableListOf<ExportProgress>()
        val zip = ByteArrayOutputStream()
        // The callback receives progress objects, and only their progress field is kept.
        manager.exportSnapshot(zip) { exported += it.progress }
        // Export reports exactly these two steps, in this order.
        assertEquals(listOf(ExportProgress.ZIPPING_DATABASES, ExportProgress.FINALIZING), exported)

        // Closes the open stores before their files under filesDir/objectbox are removed.
        MemoryRepository.closeAllStores()
        File(context.filesDir, "objectbox").deleteRecursively()
        assertNull(MemoryRepository(context, "backup-test").findMemoryByUuid(memory.uuid))

        val restored = mutableListOf<RestoreProgress>()
        manager.restoreSnapshot(ByteArrayInputStream(zip.toByteArray())) { restored += it }
        // Restore reports every RestoreProgress value, in declaration order.
        assertEquals(RestoreProgress.values().toList(), restored)
        // A fresh repository opened after the restore finds the memory by its uuid.
        assertEquals("in the backup", MemoryRepository(context, "backup-test").findMemoryByUuid(memory.uuid)!!.content)
    }

    @Test
    fun restoredChatsAreTheOnesReadAfterTheRestore() = runBlocking {
        val chats = ChatHistoryManager.getInstance(context)
        val chat = chats.createNewChat("restored")
        chats.addMessage(chat.id, ChatMessage("user", "before", 1))
        val zip = ByteArrayOutputStream()
        RawSnapshotBackupManager(context).exportSnapshot(zip)
        // This message is added after the export, so it is not in the snapshot.
        chats.addMessage(chat.id, ChatMessage("user", "after", 2))

        RawSnapshotBackupManager(context).restoreSnapshot(ByteArrayInputStream(zip.toByteArray()))
        // The instance created before the restore returns the restored messages, not its earlier
        // state.
        assertEquals(listOf("before"), chats.loadChatMessages(chat.id).map { it.content })
    }
}
