package com.ai.assistance.operit.ui.main.screens

import androidx.annotation.StringRes
import com.ai.assistance.operit.R

/**
 * A screen of the main app. [route] names it in navigation requests and keys its cached content;
 * a [keepAlive] screen stays composed while hidden.
 */
sealed class Screen(
    val route: String,
    @StringRes val titleRes: Int,
    val participatesInCrossfadeTransition: Boolean = true,
    val keepAlive: Boolean = false
) {
    data object AiChat : Screen("chat", R.string.screen_chat, keepAlive = true)
    data object Settings : Screen("settings", R.string.screen_settings)
    data object TokenConfig : Screen("token_config", R.string.screen_token_config)
    data object Workspace : Screen("workspace", R.string.screen_workspace)
    data object WebSessionBrowser :
        Screen("web_session_browser", R.string.screen_web_session_browser, participatesInCrossfadeTransition = false)

    /** The screen of a tool package's UI module, opened by the package's navigation entry. */
    data class ToolPkgUi(val containerPackageName: String, val uiModuleId: String, val title: String) :
        Screen("toolpkg_ui:$containerPackageName:$uiModuleId", R.string.screen_toolpkg_ui)

    companion object {
        /** The screens the drawer lists, in order. */
        val mainScreens: List<Screen> by lazy { listOf(AiChat, Workspace, WebSessionBrowser, TokenConfig, Settings) }

        fun fromRoute(route: String?): Screen? = mainScreens.firstOrNull { it.route == route }
    }
}
