/*
 * Edits the API key pool of one model config. The key list is held locally, and a single dialog
 * state, one of the KeyPoolDialog cases or null, decides which dialog shows. Every confirmed
 * change goes through save, which replaces the local list, closes the dialog and then stores the
 * whole new list through ModelConfigManager.
 */
package com.ai.assistance.operit.ui.features.settings.sections

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.IconButton
import androidx.compose.material3.ListItem
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.ai.assistance.operit.R
import com.ai.assistance.operit.data.model.ModelConfigData
import com.ai.assistance.operit.data.preferences.ModelConfigManager
import kotlinx.coroutines.launch

private val slots = `ComposableSingletons$AdvancedSettingsSectionKt`

/** What the key pool's dialog is doing: entering one key (index -1 adds), entering many, or deleting. */
private sealed class KeyPoolDialog {
    /**
     * batch selects the multi-line field and the batch title; index -1 appends, and any other
     * index replaces the key at that position.
     */
    data class Edit(val index: Int, val batch: Boolean) : KeyPoolDialog()
    /**
     * A null index clears the whole pool; otherwise the key at that position is removed.
     */
    data class Delete(val index: Int?) : KeyPoolDialog()
}

/** The API key pool of [config]: keys added one by one or in a batch, edited, deleted, exported and cleared. */
@Composable
fun AdvancedSettingsSection(config: ModelConfigData, configManager: ModelConfigManager) {
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    // Keyed on config.id: a different config restarts from its apiKeys, while the same id keeps
    // the local edits.
    var keys by remember(config.id) { mutableStateOf(config.apiKeys) }
    var dialog by remember { mutableStateOf<KeyPoolDialog?>(null) }
    // The local list and the dialog change first, so the UI shows the result before the save
    // coroutine runs.
    val save: (List<String>) -> Unit = { updated ->
        keys = updated
        dialog = null
        scope.launch { configManager.updateApiKeys(config.id, updated) }
    }

    Column(Modifier.fillMaxWidth().padding(16.dp)) {
        Text(stringResource(R.string.api_key_pool), style = MaterialTheme.typography.titleMedium)
        // Keys longer than eight characters show only their first and last four, so abcdefghijkl
        // appears as abcd…ijkl; keys of eight or fewer show in full.
        keys.forEachIndexed { index, key ->
            ListItem(
                headlineContent = { Text(if (key.length > 8) key.take(4) + "…" + key.takeLast(4) else key) },
                trailingContent = {
                    Row {
                        IconButton({ dialog = KeyPoolDialog.Edit(index, batch = false) }, content = slots.editKeyIcon)
                        IconButton({ dialog = KeyPoolDialog.Delete(index) }, content = slots.deleteKeyIcon)
                    }
                }
            )
        }
        OutlinedButton({ dialog = KeyPoolDialog.Edit(-1, batch = false) }, Modifier.fillMaxWidth(), content = slots.addKeyButton)
        OutlinedButton({ dialog = KeyPoolDialog.Edit(-1, batch = true) }, Modifier.fillMaxWidth(), content = slots.batchImportButton)
        OutlinedButton({ exportKeys(context, keys) }, Modifier.fillMaxWidth(), enabled = keys.isNotEmpty(), content = slots.exportKeysButton)
        OutlinedButton({ dialog = KeyPoolDialog.Delete(null) }, Modifier.fillMaxWidth(), enabled = keys.isNotEmpty(), content = slots.clearPoolButton)
    }

    when (val current = dialog) {
        is KeyPoolDialog.Edit -> {
            // Keyed on the dialog value, so each opening starts fresh; for index -1, getOrNull
            // gives null and the field starts empty.
            var text by remember(current) { mutableStateOf(keys.getOrNull(current.index) ?: "") }
            AlertDialog(
                onDismissRequest = { dialog = null },
                title = { Text(stringResource(if (current.batch) R.string.batch_import_keys else R.string.add_api_key)) },
                text = { OutlinedTextField(text, { text = it }, label = slots.keyFieldLabel, singleLine = !current.batch) },
                confirmButton = {
                    TextButton({
                        // The text is split at line breaks and commas, trimmed, and emptied of
                        // blank pieces, so "a, b", a line break, a blank line and "c" give a, b
                        // and c. Adding appends only the pieces not already in the pool, while
                        // repeats within one entry all stay. Editing keeps only the first piece;
                        // if there is none, the return leaves the dialog open and nothing is
                        // saved.
                        val entered = text.split('\n', ',').map { it.trim() }.filter { it.isNotEmpty() }
                        save(
                            if (current.index < 0) keys + entered.filter { it !in keys }
                            else keys.toMutableList().also { it[current.index] = entered.firstOrNull() ?: return@TextButton }
                        )
                    }, content = slots.saveKeyButton)
                },
                dismissButton = { TextButton({ dialog = null }, content = slots.cancelEditButton) }
            )
        }
        is KeyPoolDialog.Delete -> AlertDialog(
            onDismissRequest = { dialog = null },
            title = if (current.index == null) slots.clearPoolTitle else ({ Text(stringResource(R.string.delete_api_key)) }),
            confirmButton = {
                TextButton({
                    // Removal is by position, so equal keys elsewhere in the list stay.
                    save(if (current.index == null) emptyList() else keys.filterIndexed { i, _ -> i != current.index })
                }, content = slots.confirmDeleteButton)
            },
            dismissButton = { TextButton({ dialog = null }, content = slots.cancelDeleteButton) }
        )
        // No dialog is shown while the state is null.
        null -> {}
    }
}

/** Puts the keys on the clipboard, one a line. */
private fun exportKeys(context: Context, keys: List<String>) {
    val clipboard = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
    // The clip is labelled with the pool's title and holds the keys joined by line breaks, so keys
    // a and b become two lines; export is only enabled when the pool is not empty.
    clipboard.setPrimaryClip(ClipData.newPlainText(context.getString(R.string.api_key_pool), keys.joinToString("\n")))
}
