/*
 * Lets the user attach a file to a chat, shows each attachment as a chip, and opens a dialog with
 * its text. The attach button copies the picked content into `filesDir/attachments` on a
 * coroutine, then reports it through `onAttached`. Chips set `viewing`, which opens the viewer
 * dialog. The dialog reads the saved file's text off the main thread and offers copy or opening in
 * another app through a FileProvider uri.
 */
package com.ai.assistance.operit.ui.features.chat.components.attachments

import android.content.Intent
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.AttachFile
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.AssistChip
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.produceState
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalClipboardManager
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.unit.dp
import androidx.core.content.FileProvider
import androidx.documentfile.provider.DocumentFile
import com.ai.assistance.operit.R
import com.ai.assistance.operit.data.model.AttachmentInfo
import com.ai.assistance.operit.ui.features.chat.components.`ComposableSingletons$AttachmentPreviewKt`
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/** The attach button: copies the picked content (at most 20 MiB) into the app's files and hands it on. */
@Composable
internal fun AttachButton(onAttached: (AttachmentInfo) -> Unit) {
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    // A cancelled pick returns a null uri, and nothing happens.
    val picker = rememberLauncherForActivityResult(ActivityResultContracts.GetContent()) { uri ->
        if (uri == null) return@rememberLauncherForActivityResult
        scope.launch {
            // Falls back from the document's display name to the uri's last path segment, then to
            // "attachment".
            val name = DocumentFile.fromSingleUri(context, uri)?.name ?: uri.lastPathSegment ?: "attachment"
            // Files are keyed only by name, so attaching another file with the same name
            // overwrites the earlier copy.
            val file = File(context.filesDir, "attachments/$name")
            val bytes = loadAttachmentBytes(context, uri)
            // `mkdirs` creates the attachments folder on first use; the write runs on the IO
            // dispatcher.
            withContext(Dispatchers.IO) { file.parentFile?.mkdirs(); file.writeBytes(bytes) }
            onAttached(AttachmentInfo(file.path, name, context.contentResolver.getType(uri) ?: "*/*"))
        }
    }
    IconButton({ picker.launch("*/*") }) { Icon(Icons.Default.AttachFile, stringResource(R.string.chat_attach)) }
}

/** A chip for each attachment, with its remove icon; tapping one shows its text. */
@Composable
internal fun AttachmentChips(attachments: List<AttachmentInfo>, onRemove: (AttachmentInfo) -> Unit) {
    // The attachment whose text dialog is open; null means no dialog.
    val viewing = remember { mutableStateOf<AttachmentInfo?>(null) }
    Row(Modifier.fillMaxWidth().horizontalScroll(rememberScrollState()).padding(horizontal = 12.dp), Arrangement.spacedBy(8.dp)) {
        attachments.forEach { attachment ->
            AssistChip({ viewing.value = attachment }, { Text(attachment.fileName) }, trailingIcon = {
                IconButton({ onRemove(attachment) }, Modifier.size(24.dp), content = `ComposableSingletons$AttachmentPreviewKt`.removeAttachmentIcon)
            })
        }
    }
    // Dismissing clears the state, which removes the dialog.
    viewing.value?.let { AttachmentViewerDialog(it) { viewing.value = null } }
}

/** The attachment's text, to copy, or to open the file in another app. */
@Composable
private fun AttachmentViewerDialog(attachment: AttachmentInfo, onDismiss: () -> Unit) {
    val context = LocalContext.current
    val clipboard = LocalClipboardManager.current
    // Starts as "" and rereads when the attachment changes; the read runs on the IO dispatcher.
    val text by produceState("", attachment) { value = withContext(Dispatchers.IO) { readAttachmentText(File(attachment.filePath)) } }
    val labels = ComposableSingletonsAttachmentViewerDialogKt
    AlertDialog(
        onDismissRequest = onDismiss,
        confirmButton = { TextButton({ clipboard.setText(AnnotatedString(text)) }, content = labels.copyContentLabel) },
        dismissButton = {
            TextButton({
                // The authority must match a FileProvider declared for this package, or
                // `getUriForFile` throws.
                val uri = FileProvider.getUriForFile(context, "${context.packageName}.fileprovider", File(attachment.filePath))
                // The read grant lets the receiving app open the content uri.
                val intent = Intent(Intent.ACTION_VIEW).setDataAndType(uri, attachment.mimeType).addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                // A failure, such as no app handling the type, is swallowed, and the dialog stays
                // open.
                runCatching { context.startActivity(intent) }
            }, content = labels.openFileLabel)
        },
        title = {
            Row(verticalAlignment = Alignment.CenterVertically) {
                // The weight lets a long name take the remaining width and keeps room for the
                // close button.
                Text(attachment.fileName, Modifier.weight(1f))
                IconButton(onDismiss, content = labels.closeIcon)
            }
        },
        text = { Text(text, Modifier.verticalScroll(rememberScrollState())) }
    )
}
