/*
 * Hosts the app's Compose UI. onCreate reads the host mode and an optional route from the launch
 * intent and prepares the tool handler. It then builds the content and starts two coroutines: one
 * finishes an external login when the intent carries data, and one collects user preferences
 * through MainActivitySetupPreferencesListener. That listener sets showPreferencesGuide and calls
 * setAppContent again, so the UI switches between the guide and the main screen. Later intents
 * only forward a route to the navigator and finish a login; they do not re-read the host mode.
 */
package com.ai.assistance.operit.ui.main

import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.platform.LocalContext
import androidx.lifecycle.lifecycleScope
import com.ai.assistance.operit.R
import com.ai.assistance.operit.core.application.OperitApplication
import com.ai.assistance.operit.core.tools.AIToolHandler
import com.ai.assistance.operit.data.preferences.preferencesManager
import com.ai.assistance.operit.ui.features.github.completeExternalLogin
import com.ai.assistance.operit.ui.features.preferences.PreferencesGuideScreen
import com.ai.assistance.operit.ui.theme.OperitTheme
import kotlinx.coroutines.launch

/**
 * The app's activity. A launch intent may carry [EXTRA_HOST_MODE] (an [OperitHostMode] name) when
 * a host app opens it, and [EXTRA_ROUTE] to open a screen.
 */
class MainActivity : ComponentActivity() {
    val TAG = "MainActivity"
    var hostMode = OperitHostMode.STANDALONE
        private set
    /**
     * This is a plain field, not Compose state, so writing it does not recompose anything on its
     * own. The listener therefore calls setAppContent after changing it.
     */
    var showPreferencesGuide = false
    /**
     * Compose state, so flipping it redraws the dialog inside the existing content without calling
     * setContent again.
     */
    private var showOrientationDialog by mutableStateOf(false)
    private var routeNavRequest by mutableStateOf<String?>(null)
    private lateinit var toolHandler: AIToolHandler

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The extra must match an enum name exactly. A missing, misspelled or differently cased
        // value falls back to STANDALONE.
        hostMode = OperitHostMode.entries.firstOrNull { it.name == intent.getStringExtra(EXTRA_HOST_MODE) }
            ?: OperitHostMode.STANDALONE
        routeNavRequest = intent.getStringExtra(EXTRA_ROUTE)
        OperitApplication.initializeUiProcess(this)
        // Must run before setAppContent, because the content reads the lateinit toolHandler and
        // would throw if it were still unset.
        toolHandler = AIToolHandler.getInstance(this)
        setAppContent()
        // A data URI on the launch intent is treated as an external login callback and finished in
        // a coroutine tied to this activity's lifecycle.
        intent.data?.let { lifecycleScope.launch { completeExternalLogin(this@MainActivity, it) } }
        lifecycleScope.launch {
            // The collection runs for as long as lifecycleScope lives. Each emitted profile is
            // handed to the listener, which decides whether the content must be rebuilt.
            preferencesManager.getUserPreferencesFlow().collect(MainActivitySetupPreferencesListener(this@MainActivity))
        }
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // The route goes only to a navigator that is already registered. If
        // OperitUiGateways.routeNavigator is null, the route is dropped.
        intent.getStringExtra(EXTRA_ROUTE)?.let { OperitUiGateways.routeNavigator?.invoke(it) }
        intent.data?.let { lifecycleScope.launch { completeExternalLogin(this@MainActivity, it) } }
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Asks only when the device turns landscape and the user has not already chosen landscape.
        // After the user picks landscape, requestedOrientation equals SCREEN_ORIENTATION_LANDSCAPE
        // and the dialog stops appearing.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE &&
            requestedOrientation != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
        ) {
            showOrientationDialog = true
        }
    }

    /** Shows the preferences guide while the profile is not set up, else the main screen. */
    fun setAppContent() {
        setContent {
            OperitTheme {
                // While the profile is not initialized, the guide replaces the whole main screen.
                if (showPreferencesGuide) {
                    PreferencesGuideScreen()
                } else {
                    // routeNavRequestId is 1 while a route is pending and 0 once onRouteNavHandled
                    // clears it to null, which also recomposes OperitApp with no route.
                    OperitApp(
                        initialNavItem = null,
                        toolHandler = toolHandler,
                        routeNavRequest = routeNavRequest,
                        routeNavRequestId = if (routeNavRequest == null) 0 else 1,
                        isHostedMode = hostMode.isHosted,
                        hostMode = hostMode,
                        onReturnToHostMainMenu = if (hostMode.isHosted) ReturnToHostMainMenuFunction(this) else null,
                        onRouteNavHandled = { routeNavRequest = null },
                    )
                }
                // Placed after the if/else, so the dialog can appear over either the guide or the
                // main screen.
                if (showOrientationDialog) {
                    OrientationChangeDialog(
                        onConfirm = {
                            showOrientationDialog = false
                            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
                        },
                        onDismiss = {
                            showOrientationDialog = false
                            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                        }
                    )
                }
            }
        }
    }

    /** The host app that opened this one shows its main menu again once this activity ends. */
    fun returnToHostMainMenu() {
        finish()
    }

    companion object {
        const val EXTRA_HOST_MODE = "host_mode"
        const val EXTRA_ROUTE = "route"
    }
}

/**
 * 横屏警告对话框
 */
@Composable
private fun OrientationChangeDialog(
        onConfirm: () -> Unit,
        onDismiss: () -> Unit
) {
    // All four labels are string resources read through LocalContext. Tapping outside the dialog
    // acts like the landscape button.
    AlertDialog(
            onDismissRequest = onDismiss,
            title = { Text(LocalContext.current.getString(R.string.main_orientation_change_title)) },
            text = { Text(LocalContext.current.getString(R.string.main_orientation_change_message)) },
            confirmButton = {
                TextButton(onClick = onConfirm) { Text(LocalContext.current.getString(R.string.main_orientation_portrait)) }
            },
            dismissButton = {
                TextButton(onClick = onDismiss) { Text(LocalContext.current.getString(R.string.main_orientation_landscape)) }
            }
    )
}
