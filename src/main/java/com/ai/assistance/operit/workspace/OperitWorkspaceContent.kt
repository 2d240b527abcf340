package com.ai.assistance.operit.workspace

import androidx.activity.ComponentActivity
import androidx.compose.runtime.Composable
import androidx.compose.runtime.staticCompositionLocalOf
import com.ai.assistance.operit.core.tools.AIToolHandler
import com.ai.assistance.operit.ui.features.startup.screens.PluginLoadingState
import com.ai.assistance.operit.ui.main.OperitHostMode

/** What an activity hands to [OperitWorkspaceContentFactory] to show the app; OperitApp's parameters. */
data class OperitWorkspaceSpec(
    val identity: OperitWorkspaceIdentity,
    val toolHandler: AIToolHandler,
    val initialNavItem: String? = null,
    val shortcutNavRequest: String? = null,
    val shortcutNavRequestId: Long = 0,
    val routeNavRequest: String? = null,
    val routeNavArgs: Map<String, String>? = null,
    val routeNavRequestId: Long = 0,
    val hostMode: OperitHostMode = identity.hostMode,
    val onReturnToHostMainMenu: (() -> Unit)? = null,
    val onCloseHostedOperit: (() -> Unit)? = null,
    val hostedCloseLabel: String? = null,
    val embeddedInWorkspace: Boolean = false,
    val onShortcutNavHandled: () -> Unit = {},
    val onCurrentNavItemChanged: (String) -> Unit = {},
    val onRouteNavHandled: () -> Unit = {},
    val pluginLoadingState: PluginLoadingState? = null,
)

/** The app as content of another activity. */
interface OperitWorkspaceContent {
    @Composable
    fun Content()
}

/** The app shown inside [activity]'s workspace. */
class EmbeddedOperitWorkspaceContent(
    val activity: ComponentActivity,
    val spec: OperitWorkspaceSpec,
) : OperitWorkspaceContent {
    @Composable
    override fun Content() = OperitWorkspaceContentFactory.Content(spec)
}

/** The identity of the workspace the app is composed in; null in the app's own activity. */
val LocalOperitWorkspaceIdentity = staticCompositionLocalOf<OperitWorkspaceIdentity?> { null }
