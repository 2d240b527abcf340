/*
 * Fills the drawer column from top to bottom: the app name, a network line, one item per model
 * screen, one per tool package entry, then optional host items. Every item runs its own action and
 * then the caller's afterItemClick. composableSlot casts a composable lambda to whatever slot type
 * the caller expects.
 */
package com.ai.assistance.operit.ui.main.layout

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.NavigationDrawerItem
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.ai.assistance.operit.R
import com.ai.assistance.operit.ui.main.navigation.AppNavigationModel
import com.ai.assistance.operit.ui.main.navigation.NavigationEntrySpec
import com.ai.assistance.operit.ui.main.screens.Screen

/** The drawer: the network state, the screens, and in hosted mode the ways back to the host. */
@Composable
internal fun ColumnScope.AppDrawerContent(
    navigationModel: AppNavigationModel,
    currentScreen: Screen,
    isNetworkAvailable: Boolean,
    networkType: String,
    onNavigate: (Screen) -> Unit,
    onReturnToHostMainMenu: (() -> Unit)?,
    onCloseHostedOperit: (() -> Unit)?,
    hostedCloseLabel: String?,
    afterItemClick: () -> Unit,
    navigationEntries: List<NavigationEntrySpec> = emptyList(),
    onNavigationEntry: (NavigationEntrySpec) -> Unit = {}
) {
    Text(stringResource(R.string.app_name), Modifier.padding(16.dp), style = MaterialTheme.typography.titleLarge)
    // Shows the network type when a network is available, otherwise the offline text.
    Text(
        if (isNetworkAvailable) stringResource(R.string.main_network_state, networkType)
        else stringResource(R.string.main_network_offline),
        Modifier.padding(horizontal = 16.dp, vertical = 4.dp),
        style = MaterialTheme.typography.bodySmall
    )
    // Wraps onClick so that afterItemClick runs after every item's own action.
    val item = @Composable { label: String, selected: Boolean, onClick: () -> Unit ->
        NavigationDrawerItem(
            label = { Text(label) },
            selected = selected,
            onClick = { onClick(); afterItemClick() },
            modifier = Modifier.padding(horizontal = 12.dp)
        )
    }
    navigationModel.screens.forEach { screen ->
        item(stringResource(screen.titleRes), screen == currentScreen) { onNavigate(screen) }
    }
    navigationEntries.forEach { spec ->
        val selected = currentScreen == Screen.ToolPkgUi(spec.containerPackageName, spec.entryId, spec.title)
        item(spec.title, selected) { onNavigationEntry(spec) }
    }
    // Host items appear only when their callback is non-null, and they are never shown as
    // selected.
    onReturnToHostMainMenu?.let { item(stringResource(R.string.main_return_to_host_menu), false, it) }
    // Falls back to the generic close text when no label is given.
    onCloseHostedOperit?.let { item(hostedCloseLabel ?: stringResource(R.string.close), false, it) }
}

/** A hand-built composable lambda as the slot type that receives it. */
@Suppress("UNCHECKED_CAST")
internal fun <T> composableSlot(lambda: Any): T = lambda as T
