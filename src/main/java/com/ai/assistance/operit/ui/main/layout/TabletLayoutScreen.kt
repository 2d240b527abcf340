/*
 * Places a permanent drawer beside a scaffold, so the drawer is always visible. The top bar shows
 * titleContent when given, otherwise the screen's title resource. A back arrow appears only when
 * canGoBack is true. The actions slot is chosen by canGoBack through composableSlot.
 */
package com.ai.assistance.operit.ui.main.layout

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.PermanentDrawerSheet
import androidx.compose.material3.PermanentNavigationDrawer
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import com.ai.assistance.operit.R
import com.ai.assistance.operit.ui.main.screens.Screen

/** The tablet layout: the drawer stays open beside the screen. */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
internal fun TabletLayout(
    currentScreen: Screen,
    canGoBack: Boolean,
    onGoBack: () -> Unit,
    drawerContent: @Composable ColumnScope.(afterItemClick: () -> Unit) -> Unit,
    content: @Composable () -> Unit,
    titleContent: (@Composable () -> Unit)? = null
) {
    // afterItemClick is a no-op because a permanent drawer has no closed state.
    PermanentNavigationDrawer(drawerContent = { PermanentDrawerSheet { drawerContent {} } }) {
        Scaffold(
            topBar = {
                TopAppBar(
                    title = { titleContent?.invoke() ?: Text(stringResource(currentScreen.titleRes)) },
                    navigationIcon = {
                        if (canGoBack) {
                            // There is no menu button here because the drawer never hides.
                            IconButton(onClick = onGoBack) {
                                Icon(Icons.AutoMirrored.Filled.ArrowBack, stringResource(R.string.main_back))
                            }
                        }
                    },
                    actions = composableSlot(
                        if (canGoBack) `ComposableSingletons$TabletLayoutKt`.canGoBackActions
                        else `ComposableSingletons$TabletLayoutKt`.rootActions
                    )
                )
            }
        ) { padding -> Box(Modifier.padding(padding)) { content() } }
    }
}
