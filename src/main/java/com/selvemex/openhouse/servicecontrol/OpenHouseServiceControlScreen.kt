/*
 * Builds the service-control activity and its Compose screen around a ServiceControlController,
 * rendering the controller's state flow. The header shows the control-plane state and status text,
 * with a button to start the control plane, a maintenance button and bulk actions. Below it, each
 * service gets a card with per-action buttons, a progress bar while it is the active target, and
 * an expandable log. Every button that runs a controller request, except maintenance, is disabled
 * while the state is busy.
 */
package com.selvemex.openhouse.servicecontrol

import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.rememberScrollState
import androidx.compose.material3.Button
import androidx.compose.material3.Card
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.IconButton
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.unit.dp
import androidx.lifecycle.lifecycleScope
import com.evrono.host.nativeapp.NativeOpenHouseHost
import com.selvemex.openhouse.core.RuntimeConnection
import com.selvemex.openhouse.core.service.ServiceAction
import com.selvemex.openhouse.core.service.ServiceManagerClient
import com.selvemex.openhouse.core.service.UrlConnectionHttpTransport

/**
 * Starts, stops, restarts and repairs the workspace runtime's services through the service-manager
 * whose connection the host setup saved.
 */
class OpenHouseServiceControlActivity : ComponentActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The client is built from the connection saved for this app, read once when the activity
        // is created.
        val controller = ServiceControlController(
            ServiceControlDependencies(
                httpClient = ServiceManagerClient(RuntimeConnection.load(this), UrlConnectionHttpTransport()),
                openHouseHost = NativeOpenHouseHost(this),
            ),
            lifecycleScope,
        )
        // Back, in both the top bar and the list footer, finishes this activity.
        setContent { MaterialTheme { ServiceControlScreen(controller, onBack = ::finish) } }
        // Starts the first list load. Until it finishes, the state stays at its default, with
        // CHECKING and no services.
        controller.refresh()
    }
}

@OptIn(ExperimentalMaterial3Api::class)
@Composable
internal fun ServiceControlScreen(controller: ServiceControlController, onBack: () -> Unit) {
    // Every update to the controller's state flow recomposes the screen with the new snapshot.
    val state by controller.state.collectAsState()
    Scaffold(
        topBar = {
            TopAppBar(
                title = { Text("服务控制") },
                navigationIcon = { IconButton(onClick = onBack, content = ServiceControlSlots.backIcon) },
                actions = { IconButton(onClick = { controller.refresh() }, content = ServiceControlSlots.refreshIcon) },
            )
        },
    ) { padding ->
        LazyColumn(Modifier.padding(padding).fillMaxSize(), contentPadding = PaddingValues(16.dp)) {
            item {
                // Shows the enum name of the control-plane state.
                Text("运行中枢：${state.controlPlaneState}", style = MaterialTheme.typography.titleMedium)
                if (state.statusMessage.isNotBlank()) Text(state.statusMessage)
                Row(Modifier.horizontalScroll(rememberScrollState())) {
                    Button(onClick = { controller.startControlPlane() }, enabled = !state.isBusy, content = ServiceControlSlots.startControlPlaneContent)
                    // Maintenance is not gated by isBusy, and the controller launches it outside
                    // its chain of exclusive requests.
                    OutlinedButton(onClick = { controller.openMaintenance() }, content = ServiceControlSlots.maintenanceContent)
                }
                Row(Modifier.horizontalScroll(rememberScrollState())) {
                    // One button per bulk action; the controller skips the control-plane service
                    // for STOP and RESTART.
                    val bulk = listOf(
                        ServiceAction.START to ServiceControlSlots.startAllLabel,
                        ServiceAction.STOP to ServiceControlSlots.stopAllLabel,
                        ServiceAction.RESTART to ServiceControlSlots.restartAllLabel,
                        ServiceAction.REPAIR to ServiceControlSlots.repairAllLabel,
                    )
                    bulk.forEach { (action, label) ->
                        TextButton(onClick = { controller.runBulkAction(action) }, enabled = !state.isBusy, content = label)
                    }
                }
            }
            // Shown when the list is empty, whether none were reported or the list could not be
            // read.
            if (state.services.isEmpty()) item(content = ServiceControlSlots.noServicesNotice)
            // Compose requires keys to be unique, and normalizedId keeps each card's state tied to
            // its service across refreshes.
            items(state.services, key = { it.normalizedId }) { service -> ServiceCard(service, state, controller) }
            item(content = ServiceControlSlots.listEndSpacer)
            item { OutlinedButton(onClick = onBack, content = ServiceControlSlots.backLabel) }
        }
    }
}

@Composable
private fun ServiceCard(service: OpenHouseService, state: ServiceControlState, controller: ServiceControlController) {
    // The sanitized id is what actions, logs and the progress check all key on, matching how the
    // controller stores them.
    val id = service.normalizedId
    Card(Modifier.fillMaxWidth().padding(vertical = 6.dp)) {
        Column(Modifier.padding(12.dp)) {
            // A blank name falls back to the id.
            Text(service.name.ifBlank { id }, style = MaterialTheme.typography.titleMedium)
            Text("$id · ${service.state}", color = MaterialTheme.colorScheme.onSurfaceVariant)
            // Matches when the running request targets this service; the "*" used for whole-list
            // requests never matches, because sanitized ids cannot contain '*'.
            if (state.activeServiceId == id) LinearProgressIndicator(Modifier.fillMaxWidth())
            Row(Modifier.horizontalScroll(rememberScrollState())) {
                // One button for each of the four ServiceAction values, labelled by the
                // controller.
                ServiceAction.entries.forEach { action ->
                    TextButton(onClick = { controller.runAction(id, action) }, enabled = !state.isBusy) {
                        Text(controller.label(action))
                    }
                }
                // Also disabled while busy, even when it would only collapse an open log.
                TextButton(onClick = { controller.toggleLogs(id) }, enabled = !state.isBusy) { Text("日志") }
            }
            // An expanded service with no fetched lines shows nothing.
            if (id in state.expandedLogs) {
                state.logs[id].orEmpty().forEach { line ->
                    Text(
                        "${line.time} [${line.stream}] ${line.message}",
                        style = MaterialTheme.typography.bodySmall,
                        fontFamily = FontFamily.Monospace,
                    )
                }
            }
        }
    }
}
