/*
 * Builds the Operit UI for a workspace from an OperitWorkspaceSpec. Content places OperitApp
 * inside composition locals for the workspace identity and, when present, the plugin loading
 * state, optionally under OperitTheme. create initializes the UI process first, then wraps the
 * activity and an embedded copy of the spec in an EmbeddedOperitWorkspaceContent.
 */
package com.ai.assistance.operit.workspace

import androidx.activity.ComponentActivity
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import com.ai.assistance.operit.core.application.OperitApplication
import com.ai.assistance.operit.ui.features.startup.screens.LocalPluginLoadingState
import com.ai.assistance.operit.ui.main.OperitApp
import com.ai.assistance.operit.ui.theme.OperitTheme

object OperitWorkspaceContentFactory {
    @Composable
    fun Content(
        spec: OperitWorkspaceSpec,
        applyTheme: Boolean = true,
    ) {
        // Held as a lambda so both theme branches below render the same tree; the identity
        // provider wraps everything inside it.
        val operitContent = @Composable {
            CompositionLocalProvider(
                LocalOperitWorkspaceIdentity provides spec.identity
            ) {
                val content = @Composable {
                    OperitApp(
                        spec.initialNavItem,
                        spec.toolHandler,
                        spec.shortcutNavRequest,
                        spec.shortcutNavRequestId,
                        spec.routeNavRequest,
                        spec.routeNavArgs,
                        spec.routeNavRequestId,
                        spec.hostMode.isHosted,
                        spec.hostMode,
                        spec.onReturnToHostMainMenu,
                        spec.onCloseHostedOperit,
                        spec.hostedCloseLabel,
                        !spec.embeddedInWorkspace,
                        spec.onShortcutNavHandled,
                        spec.onCurrentNavItemChanged,
                        spec.onRouteNavHandled,
                    )
                }
                val pluginLoadingState = spec.pluginLoadingState
                // With no loading state in the spec, no provider is added, so
                // LocalPluginLoadingState keeps whatever an enclosing composition or its default
                // supplies.
                if (pluginLoadingState == null) {
                    content()
                } else {
                    CompositionLocalProvider(
                        LocalPluginLoadingState provides pluginLoadingState
                    ) {
                        content()
                    }
                }
            }
        }

        // With applyTheme false, the content takes whatever theme encloses this call.
        if (applyTheme) {
            OperitTheme {
                operitContent()
            }
        } else {
            operitContent()
        }
    }

    fun create(
        activity: ComponentActivity,
        spec: OperitWorkspaceSpec,
    ): OperitWorkspaceContent {
        // Initialization runs before the content object is built and uses the application context,
        // not the activity itself.
        OperitApplication.initializeUiProcess(activity.applicationContext)

        return EmbeddedOperitWorkspaceContent(
            activity = activity,
            spec = spec.copy(embeddedInWorkspace = true),
        )
    }
}
