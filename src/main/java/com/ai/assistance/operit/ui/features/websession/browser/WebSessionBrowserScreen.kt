/*
 * One WebSession and one UserscriptRepository are created per composition through remember, so the
 * WebView and its history survive recomposition. History, userscripts and recent logs arrive as
 * flows collected into state, and each list recomposes when its flow emits. Buttons, fields and
 * rows only forward user actions: goBy, load, select and reload to the session, and saveUserscript
 * and setEnabled to the repository. The typed address, the pasted source and its error are local
 * text state that nothing else reads.
 */
package com.ai.assistance.operit.ui.features.websession.browser

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.selection.toggleable
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import com.ai.assistance.operit.R
import com.ai.assistance.operit.core.tools.defaultTool.websession.browser.WebSession
import com.ai.assistance.operit.core.tools.defaultTool.websession.userscript.storage.UserscriptRepository
import com.ai.assistance.operit.ui.features.chat.webview.workspace.backIcon
import com.ai.assistance.operit.ui.features.chat.webview.workspace.forwardIcon
import com.ai.assistance.operit.ui.features.chat.webview.workspace.webSessionRefreshIcon

/**
 * The web session browser: an address bar with back, forward and refresh, the page, and below it
 * the session's history (the current entry highlighted), the userscripts that run on matching
 * pages (each can be switched off, and a new one is added from its pasted source) and their recent logs.
 */
@Composable
fun WebSessionBrowserScreen() {
    val context = LocalContext.current
    // The repository gets the application context rather than the composable's own context.
    val userscripts = remember { UserscriptRepository(context.applicationContext) }
    // Remembered, so the same session and WebView are reused on every recomposition; AndroidView
    // below shows this WebView.
    val session = remember { WebSession(context, userscripts) }
    val history by session.history.collectAsState()
    // The flow is remembered so each recomposition collects the same flow; the list is empty until
    // its first emission.
    val scripts by remember { userscripts.observeUserscripts() }.collectAsState(emptyList())
    // Passes 20 as the count of recent log entries to observe; like the scripts, it starts as an
    // empty list.
    val logs by remember { userscripts.observeRecentLogs(20) }.collectAsState(emptyList())
    var address by remember { mutableStateOf("") }
    var source by remember { mutableStateOf("") }
    var sourceError by remember { mutableStateOf<String?>(null) }
    WebSessionFloatingTheme {
        Column(Modifier.fillMaxSize()) {
            Row(verticalAlignment = Alignment.CenterVertically) {
                // Back and forward are relative steps of -1 and 1 through the session history.
                IconButton({ session.goBy(-1) }, content = backIcon)
                IconButton({ session.goBy(1) }, content = forwardIcon)
                IconButton({ session.webView.reload() }, content = webSessionRefreshIcon)
                // The field holds only what the user typed; nothing here updates it when the page
                // navigates, and the keyboard's Go action loads the typed text.
                OutlinedTextField(
                    address, { address = it }, Modifier.weight(1f), singleLine = true,
                    label = { Text(stringResource(R.string.web_session_address)) },
                    keyboardOptions = KeyboardOptions(imeAction = ImeAction.Go),
                    keyboardActions = KeyboardActions(onGo = { session.load(address) })
                )
            }
            // The factory returns the session's existing WebView, and weight 1f gives the page and
            // the list below equal shares of the height left under the address bar.
            AndroidView({ session.webView }, Modifier.fillMaxWidth().weight(1f))
            LazyColumn(Modifier.fillMaxWidth().weight(1f)) {
                items(history.size, contentType = ContentTypeItemLookup(NullItemContentType, history)) {
                    // Builds the row content from the whole history and session::select, then
                    // invokes it with this item scope and index.
                    WebSessionHistoryItemContent(history, session::select)(this, it)
                }
                item { Text(stringResource(R.string.web_session_userscripts), Modifier.padding(8.dp), style = MaterialTheme.typography.titleSmall) }
                item {
                    Row(Modifier.padding(horizontal = 8.dp), verticalAlignment = Alignment.CenterVertically) {
                        // Any edit clears sourceError, so an error stays visible only until the
                        // source next changes.
                        OutlinedTextField(
                            source, { source = it; sourceError = null }, Modifier.weight(1f),
                            label = { Text(stringResource(R.string.web_session_userscript_source)) },
                            isError = sourceError != null, supportingText = sourceError?.let { { Text(it) } }
                        )
                        // runCatching catches any exception from saveUserscript: on success the
                        // field is cleared, on failure the exception message becomes the error,
                        // and a failure whose message is null shows no error.
                        TextButton({
                            runCatching { userscripts.saveUserscript(source) }
                                .onSuccess { source = "" }.onFailure { sourceError = it.message }
                        }) { Text(stringResource(R.string.web_session_add_userscript)) }
                    }
                }
                // Rows are keyed by position only, so a reordered script list rebinds rows by
                // index.
                items(scripts.size) { index ->
                    val script = scripts[index]
                    // The row is the switch, so that the script's name names it.
                    Row(
                        Modifier.toggleable(script.enabled, role = Role.Switch) { userscripts.setEnabled(script.id, it) }
                            .padding(horizontal = 8.dp),
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        // The name takes the spare width, which pushes the switch to the end of
                        // the row.
                        Text(script.name, Modifier.weight(1f))
                        // With a null onCheckedChange the switch only displays the state; toggling
                        // goes through the row's toggleable modifier.
                        Switch(script.enabled, null)
                    }
                }
                items(logs.size) { index ->
                    val log = logs[index]
                    // Each log line reads as level, page URL, a colon, then the message.
                    Text("${log.level} ${log.pageUrl}: ${log.message}", Modifier.padding(horizontal = 8.dp), style = MaterialTheme.typography.bodySmall)
                }
            }
        }
    }
}
