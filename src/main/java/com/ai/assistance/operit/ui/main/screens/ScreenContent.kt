/*
 * Maps a route entry to its screen body. A tool package screen is matched first by its type and
 * receives its package, module id, title, route and the title-slot setter. The fixed screens are
 * matched by equality and each returns its own composable. Any other screen shows its title
 * centred on the page.
 */
package com.ai.assistance.operit.ui.main.screens

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.lifecycle.viewmodel.compose.viewModel
import com.ai.assistance.operit.core.tools.AIToolHandler
import com.ai.assistance.operit.ui.features.chat.screens.AIChatScreen
import com.ai.assistance.operit.ui.common.composedsl.ToolPkgComposeDslToolScreen
import com.ai.assistance.operit.ui.features.chat.viewmodel.ChatViewModel
import com.ai.assistance.operit.ui.features.chat.webview.workspace.WorkspaceScreen
import com.ai.assistance.operit.ui.features.settings.screens.ModelApiSettingsScreen
import com.ai.assistance.operit.ui.features.settings.screens.SettingsScreen
import com.ai.assistance.operit.ui.features.websession.browser.WebSessionBrowserScreen
import com.ai.assistance.operit.ui.main.navigation.RouteEntry

/** The body of the route's screen; a screen whose content is not in the app yet shows its title. */
@Composable
internal fun ScreenContent(
    entry: RouteEntry,
    toolHandler: AIToolHandler,
    onTokenConfig: () -> Unit,
    setTopBarTitleContent: (@Composable (() -> Unit)?) -> Unit = {}
) {
    val screen = entry.screen
    // Checked by type because ToolPkgUi is a data class with values per package, while the
    // equality checks below match single objects.
    if (screen is Screen.ToolPkgUi) {
        ToolPkgComposeDslToolScreen(
            screen.containerPackageName, screen.uiModuleId, screen.title, screen.route,
            setTopBarTitleContent = setTopBarTitleContent
        )
        // Stops here so the fallback title is not drawn under the tool screen.
        return
    }
    // The chat screen sends and shows its messages through the activity's ChatViewModel.
    if (entry.screen == Screen.AiChat) return AIChatScreen(viewModel<ChatViewModel>())
    // The view model type comes from WorkspaceScreen's parameter, and it is scoped to the current
    // view model store owner.
    if (entry.screen == Screen.Workspace) return WorkspaceScreen(viewModel(), toolHandler)
    if (entry.screen == Screen.WebSessionBrowser) return WebSessionBrowserScreen()
    if (entry.screen == Screen.Settings) return SettingsScreen(onTokenConfig)
    if (entry.screen == Screen.TokenConfig) return ModelApiSettingsScreen()
    // Fallback for any screen not matched above: its title, centred.
    Box(Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
        Text(stringResource(entry.screen.titleRes), style = MaterialTheme.typography.headlineSmall)
    }
}
