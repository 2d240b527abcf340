/*
 * Shows a Compose screen that works on the app's data outside the normal app flow. It reads the
 * chat database file directly to show row counts, text sizes and the column names of the chats
 * table, and it runs SQL the user types in. It also exports or imports a raw snapshot through
 * RawSnapshotBackupManager, using the system document pickers. The database helpers open the file
 * for each call and turn any failure into its message string, so errors appear as text on screen.
 * A refresh counter recomputes the statistics after each SQL run and after each successful import.
 */
package com.ai.assistance.operit.ui.recovery

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.database.sqlite.SQLiteDatabase
import android.net.Uri
import android.os.Bundle
import android.widget.Toast
import androidx.activity.ComponentActivity
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.compose.setContent
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.ListItem
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.produceState
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import com.ai.assistance.operit.data.backup.RawSnapshotBackupManager
import com.ai.assistance.operit.ui.main.MainActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Data rescue, apart from the main app: export or import a raw snapshot of the app's data, look at the chat
 * database's tables and run SQL on it, then start the main app again.
 */
class DataRecoveryActivity : ComponentActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContent(content = `ComposableSingletons$DataRecoveryActivityKt`.themedScreen)
    }
}

/**
 * Supplies the fixed composable pieces that DataRecoveryScreen passes on: the top bar, button
 * contents, labels, icons, gaps and dialog texts.
 */
private val slots = `ComposableSingletons$DataRecoveryActivityKt`

/** Runs [block] on the chat database file as it is, without the app's helper, which would create or upgrade it. */
private fun <T> withChatDatabase(context: Context, block: (SQLiteDatabase) -> T): String = runCatching {
    // The file is opened read-write, so runSql can change data through it. The use block converts
    // block's result to a string before closing the database. A missing file or an SQL error gives
    // back the exception's message as the result string.
    SQLiteDatabase.openDatabase(context.getDatabasePath("chat_history.db").path, null, SQLiteDatabase.OPEN_READWRITE)
        .use { block(it).toString() }
}.getOrElse { it.message ?: it.toString() }

/**
 * Counts the rows and sums the length of the content column. The table name is spliced into the
 * SQL, and callers pass fixed names. A table without a content column fails, and the error message
 * is shown instead.
 */
private fun tableSize(db: SQLiteDatabase, table: String): String =
    db.rawQuery("SELECT COUNT(*), COALESCE(SUM(LENGTH(content)), 0) FROM $table", null).use {
        // An aggregate query without GROUP BY always returns exactly one row. COALESCE turns an
        // empty table's NULL sum into 0, giving "0 rows, 0 chars".
        it.moveToFirst()
        "${it.getLong(0)} rows, ${it.getLong(1)} chars"
    }

/** A query's rows, one a line with tab-separated columns; any other statement runs and answers "OK". */
private fun runSql(db: SQLiteDatabase, sql: String): String {
    // Only the first six characters after leading whitespace, uppercased, decide the route. "
    // select 1" becomes "SELECT" and counts as a query. "UPDATE t ..." goes to execSQL.
    val isQuery = sql.trimStart().take(6).uppercase().let { it.startsWith("SELECT") || it.startsWith("PRAGMA") || it.startsWith("WITH") }
    // execSQL runs before "OK" is returned, so a failing statement throws into withChatDatabase,
    // which yields the error message instead. No affected-row count is reported.
    if (!isQuery) return "OK".also { db.execSQL(sql) }
    return db.rawQuery(sql, null).use { cursor ->
        buildList {
            // The first output line is the column header.
            add(cursor.columnNames.joinToString("\t"))
            // A NULL cell is shown as the text NULL. A query with no rows yields only the header
            // line.
            while (cursor.moveToNext()) add((0 until cursor.columnCount).joinToString("\t") { cursor.getString(it) ?: "NULL" })
        }.joinToString("\n")
    }
}

@Composable
internal fun DataRecoveryScreen() {
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    // remember keeps one manager for the life of this composition.
    val backupManager = remember { RawSnapshotBackupManager(context) }
    // This is the key of produceState below, so each increment reloads the statistics.
    var refresh by remember { mutableStateOf(0) }
    // The three empty strings keep stats[0] to stats[2] valid before the first load finishes. Each
    // entry opens the database separately on the IO dispatcher, so one failure does not hide the
    // others.
    val stats by produceState(listOf("", "", ""), refresh) {
        value = withContext(Dispatchers.IO) {
            listOf(
                withChatDatabase(context) { tableSize(it, "messages") },
                withChatDatabase(context) { tableSize(it, "message_variants") },
                withChatDatabase(context) { db ->
                    db.rawQuery("PRAGMA table_info(chats)", null).use { c -> buildList { while (c.moveToNext()) add(c.getString(1)) } }
                        .joinToString(", ")
                }
            )
        }
    }
    var sql by remember { mutableStateOf("") }
    var sqlResult by remember { mutableStateOf("") }
    // Holds the picked file until the user confirms in the dialog. While it is null, no dialog is
    // shown.
    var pendingImport by remember { mutableStateOf<Uri?>(null) }
    val toast: (String) -> Unit = { Toast.makeText(context, it, Toast.LENGTH_LONG).show() }
    // uri is null when the user cancels the picker, and then nothing happens.
    val exportLauncher = rememberLauncherForActivityResult(ActivityResultContracts.CreateDocument("application/zip")) { uri ->
        if (uri != null) scope.launch {
            // A null output stream makes the !! operator throw. runCatching catches that too, and
            // it ends up as a toast with the exception text.
            runCatching { context.contentResolver.openOutputStream(uri)!!.use { backupManager.exportSnapshot(it) } }
                .fold({ toast("OK") }, { toast(it.message ?: it.toString()) })
        }
    }
    // Picking a file only stores it. The restore waits for the confirm button in the dialog below.
    val importLauncher = rememberLauncherForActivityResult(ActivityResultContracts.OpenDocument()) { pendingImport = it }

    Scaffold(topBar = slots.topBar) { padding ->
        LazyColumn(
            contentPadding = PaddingValues(16.dp, padding.calculateTopPadding() + 8.dp, 16.dp, 16.dp),
            verticalArrangement = Arrangement.spacedBy(4.dp)
        ) {
            item {
                Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                    Button({ exportLauncher.launch("operit-snapshot.zip") }, content = slots.exportSnapshotButton)
                    Button({ importLauncher.launch(arrayOf("application/zip", "application/octet-stream")) }, content = slots.importSnapshotButton)
                }
            }
            item(content = slots.smallGap)
            item {
                OutlinedButton({
                    // FLAG_ACTIVITY_NEW_TASK is needed in case context is not an Activity. When it
                    // is one, this screen's activity finishes after the main app starts.
                    context.startActivity(Intent(context, MainActivity::class.java).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
                    (context as? Activity)?.finish()
                }, Modifier.fillMaxWidth(), content = slots.startMainAppButton)
            }
            // The stats indices follow the order of the list built above: 0 is messages, 1 is
            // message_variants, 2 is the chats columns.
            item { ListItem(slots.messagesSizeLabel, supportingContent = { Text(stats[0]) }, leadingContent = slots.messagesSizeIcon) }
            item { ListItem(slots.variantsSizeLabel, supportingContent = { Text(stats[1]) }, leadingContent = slots.variantsSizeIcon) }
            item { ListItem(slots.chatsFieldsLabel, supportingContent = { Text(stats[2]) }, leadingContent = slots.chatsFieldsIcon) }
            item { OutlinedTextField(sql, { sql = it }, Modifier.fillMaxWidth(), label = slots.sqlLabel) }
            item {
                Button({
                    scope.launch {
                        // The statement runs off the main thread. The refresh increment comes
                        // after it, so the statistics reflect whatever the SQL changed.
                        sqlResult = withContext(Dispatchers.IO) { withChatDatabase(context) { runSql(it, sql) } }
                        refresh++
                    }
                }, enabled = sql.isNotBlank(), content = slots.runSqlButton)
            }
            // The result row exists only after a run has produced text.
            if (sqlResult.isNotEmpty()) item { Text(sqlResult) }
            item(content = slots.bottomGap)
        }
    }

    // The dialog stays visible for as long as a picked file waits for confirmation.
    pendingImport?.let { uri ->
        AlertDialog(
            onDismissRequest = { pendingImport = null },
            confirmButton = {
                TextButton({
                    // The pending file is cleared before the restore starts. This closes the
                    // dialog at once, and a second tap cannot launch a second restore.
                    pendingImport = null
                    scope.launch {
                        runCatching { context.contentResolver.openInputStream(uri)!!.use { backupManager.restoreSnapshot(it) } }
                            .fold({ toast("OK"); refresh++ }, { toast(it.message ?: it.toString()) })
                    }
                }, content = slots.importConfirmButton)
            },
            dismissButton = { TextButton({ pendingImport = null }, content = slots.importCancelButton) },
            title = slots.importDialogTitle,
            text = slots.importWarningText
        )
    }
}
