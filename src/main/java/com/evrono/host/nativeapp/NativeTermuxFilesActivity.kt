/*
 * Shows a Compose file browser over a granted document tree. The folders stack runs from the
 * granted root to the folder on screen; reload lists its last element into entries and writes the
 * joined folder names into status. Each file action runs through launchFileTask on the lifecycle
 * scope, and create, rename, delete and save then reload the current folder. Three nullable state
 * fields, nameRequest, openFile and pendingDelete, each show a dialog while set, and every dialog
 * button clears its field before any action it starts. Picking a tree persists read and write
 * access, stores its URI in the repository and opens the root.
 */
package com.evrono.host.nativeapp

import android.content.Intent
import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.documentfile.provider.DocumentFile
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.launch

/** Browses Termux's home through the Storage Access Framework tree the user granted. */
class NativeTermuxFilesActivity : ComponentActivity() {
    data class FileEntry(val document: DocumentFile, val name: String, val directory: Boolean, val size: Long)

    /** A question for a name, answered by [onName]. */
    private class NameRequest(val title: String, val initial: String, val onName: (String) -> Unit)

    /**
     * Holds the text as it was read. The editor works on its own copy, and only saving writes that
     * copy back to entry.document.
     */
    private class OpenFile(val entry: FileEntry, val text: String)

    val repository by lazy { NativeTermuxFilesRepository(applicationContext) }

    /**
     * The last element is the folder on screen, and create and rename work in it. An empty list
     * means no root is open.
     */
    private val folders = mutableStateListOf<DocumentFile>()
    internal var entries by mutableStateOf<List<FileEntry>>(emptyList())
        private set
    internal var status by mutableStateOf("")
        private set
    private var nameRequest by mutableStateOf<NameRequest?>(null)
    private var openFile by mutableStateOf<OpenFile?>(null)
    private var pendingDelete by mutableStateOf<FileEntry?>(null)

    /**
     * Registered as a field initialiser because registerForActivityResult must be called before
     * the activity starts. A cancelled picker delivers null and changes nothing.
     */
    private val treePicker = registerForActivityResult(ActivityResultContracts.OpenDocumentTree()) { uri ->
        if (uri != null) {
            // Persisting both grants keeps the tree readable and writable across restarts, so the
            // saved URI stays usable on later launches.
            contentResolver.takePersistableUriPermission(
                uri,
                Intent.FLAG_GRANT_READ_URI_PERMISSION or Intent.FLAG_GRANT_WRITE_URI_PERMISSION,
            )
            repository.saveTreeUri(uri)
            openRoot()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContent { MaterialTheme { Surface { FilesScreen() } } }
        openRoot()
    }

    /**
     * Any Exception thrown by the block lands in status instead of propagating. A null message
     * falls back to toString, which names the exception class.
     */
    private fun launchFileTask(block: suspend () -> Unit) = lifecycleScope.launch {
        try {
            block()
        } catch (e: Exception) {
            status = e.message ?: e.toString()
        }
    }

    /**
     * Starts from an empty stack. When loadRootDocument returns null, the list is emptied; because
     * folders stays empty, FilesScreen then offers only the grant button.
     */
    private fun openRoot() = launchFileTask {
        folders.clear()
        val root = loadRootDocument(this)
        if (root == null) {
            entries = emptyList()
            status = "尚未授权访问 Termux 主目录。"
        } else {
            folders.add(root)
            reload()
        }
    }

    /**
     * The path text joins folder names with "/", and an unnamed folder adds an empty segment. For
     * example, a root named home with child src shows home/src.
     */
    private suspend fun reload() {
        entries = loadEntries(folders.last())
        status = folders.joinToString("/") { it.name ?: "" }
    }

    /**
     * A directory becomes the new top of the stack and is listed. A file's text goes into
     * openFile, which opens the editor without a reload.
     */
    internal fun open(entry: FileEntry) = launchFileTask {
        if (entry.directory) {
            folders.add(entry.document)
            reload()
        } else {
            openFile = OpenFile(entry, readDocumentText(entry.document, this))
        }
    }

    internal fun create(name: String, directory: Boolean) = launchFileTask {
        createEntry(folders.last(), name, directory)
        reload()
    }

    private fun rename(entry: FileEntry, newName: String) = launchFileTask {
        renameEntry(folders.last(), newName, entry)
        reload()
    }

    private fun delete(entry: FileEntry) = launchFileTask {
        deleteEntry(entry)
        reload()
    }

    /**
     * toByteArray encodes the edited text as UTF-8, and the reload afterwards refreshes the size
     * shown for the file.
     */
    private fun save(entry: FileEntry, text: String) = launchFileTask {
        writeDocumentBytes(this, entry.document, text.toByteArray())
        reload()
    }

    @Composable
    private fun FilesScreen() {
        Column(Modifier.fillMaxSize().padding(8.dp)) {
            Row {
                if (folders.isEmpty()) {
                    TextButton(onClick = { treePicker.launch(null) }) { Text("授权访问") }
                } else {
                    // Pops the shown folder and lists the parent. The button is disabled at the
                    // root, so it never empties the stack.
                    TextButton(onClick = { folders.removeAt(folders.lastIndex); launchFileTask { reload() } }, enabled = folders.size > 1) {
                        Text("上级")
                    }
                    TextButton(onClick = { nameRequest = NameRequest("新建文件", "") { create(it, false) } }) { Text("新建文件") }
                    TextButton(onClick = { nameRequest = NameRequest("新建文件夹", "") { create(it, true) } }) { Text("新建文件夹") }
                }
            }
            Text(status)
            LazyColumn {
                items(entries, key = { it.document.uri.toString() }) { entry ->
                    Row {
                        // Folders get a trailing slash and files their byte size, e.g. notes.txt
                        // 120 B.
                        Text(
                            if (entry.directory) "${entry.name}/" else "${entry.name}  ${entry.size} B",
                            Modifier.weight(1f).clickable { open(entry) }.padding(8.dp),
                        )
                        TextButton(onClick = { nameRequest = NameRequest("重命名", entry.name) { rename(entry, it) } }) { Text("重命名") }
                        TextButton(onClick = { pendingDelete = entry }) { Text("删除") }
                    }
                }
            }
        }
        nameRequest?.let { request -> NameDialog(request) }
        openFile?.let { file -> EditorDialog(file) }
        pendingDelete?.let { entry ->
            AlertDialog(
                onDismissRequest = { pendingDelete = null },
                title = { Text("删除 ${entry.name}？") },
                confirmButton = { TextButton(onClick = { pendingDelete = null; delete(entry) }) { Text("删除") } },
                dismissButton = { TextButton(onClick = { pendingDelete = null }) { Text("取消") } },
            )
        }
    }

    @Composable
    private fun NameDialog(request: NameRequest) {
        // Keyed on the request, so each new request restarts the field from its initial text. The
        // confirmed name is trimmed and must not be blank.
        var name by remember(request) { mutableStateOf(request.initial) }
        AlertDialog(
            onDismissRequest = { nameRequest = null },
            title = { Text(request.title) },
            text = { OutlinedTextField(name, { name = it }, singleLine = true) },
            confirmButton = {
                TextButton(onClick = { nameRequest = null; request.onName(name.trim()) }, enabled = name.isNotBlank()) { Text("确定") }
            },
            dismissButton = { TextButton(onClick = { nameRequest = null }) { Text("取消") } },
        )
    }

    @Composable
    private fun EditorDialog(file: OpenFile) {
        // Keyed on the file, so opening another file discards unsaved edits of the previous one.
        var text by remember(file) { mutableStateOf(file.text) }
        AlertDialog(
            onDismissRequest = { openFile = null },
            title = { Text(file.entry.name) },
            text = { OutlinedTextField(text, { text = it }, Modifier.fillMaxSize()) },
            confirmButton = { TextButton(onClick = { openFile = null; save(file.entry, text) }) { Text("保存") } },
            dismissButton = { TextButton(onClick = { openFile = null }) { Text("关闭") } },
        )
    }
}
