/*
 * Stacks a drag-detecting box, a modal drawer with its built-in gestures turned off, and a
 * scaffold with a top bar. During a gesture the drag deltas add up in two states. When the gesture
 * ends, those totals decide whether to open the drawer, close it, or just reset. A back press
 * closes the drawer while it is open. The top bar's navigation icon is a back arrow when canGoBack
 * is true, otherwise a menu button that opens the drawer. The actions slot is chosen the same way.
 */
package com.ai.assistance.operit.ui.main.layout

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.gestures.detectDragGestures
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.Menu
import androidx.compose.material3.DrawerValue
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.ModalDrawerSheet
import androidx.compose.material3.ModalNavigationDrawer
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.rememberDrawerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.ai.assistance.operit.R
import com.ai.assistance.operit.ui.main.components.openDrawer
import com.ai.assistance.operit.ui.main.screens.Screen
import kotlin.math.abs
import kotlinx.coroutines.launch

/**
 * The phone layout: a modal drawer that a horizontal drag opens (right) or closes (left), and a top
 * bar with the screen's title and the drawer or back button.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
internal fun PhoneLayout(
    currentScreen: Screen,
    canGoBack: Boolean,
    onGoBack: () -> Unit,
    drawerContent: @Composable ColumnScope.(afterItemClick: () -> Unit) -> Unit,
    content: @Composable () -> Unit,
    titleContent: (@Composable () -> Unit)? = null
) {
    val drawerState = rememberDrawerState(DrawerValue.Closed)
    val scope = rememberCoroutineScope()
    val currentDrag = remember { mutableStateOf(0f) }
    val verticalDrag = remember { mutableStateOf(0f) }
    // Enabled only while the drawer is open, so otherwise the back press goes to other handlers.
    BackHandler(enabled = drawerState.isOpen) { scope.launch { closeDrawer(drawerState) } }
    Box(
        Modifier.pointerInput(drawerState) {
            // Converted with the current density. At density 3, for example, 56dp is 168px.
            val threshold = 56.dp.toPx()
            detectDragGestures(
                onDragEnd = {
                    scope.launch {
                        // The larger axis decides. A total of (200, 150) counts as horizontal;
                        // (100, 150) does not.
                        val horizontal = abs(currentDrag.value) > abs(verticalDrag.value)
                        when {
                            // A rightward drag opens the drawer only from closed: 200px is past
                            // 168px and opens it, 120px only resets.
                            horizontal && currentDrag.value > threshold && drawerState.isClosed ->
                                openDrawerAndResetDrags(drawerState, currentDrag, verticalDrag)
                            // The mirror case: a leftward drag past minus the threshold closes an
                            // open drawer.
                            horizontal && currentDrag.value < -threshold && drawerState.isOpen ->
                                closeDrawerAndResetDrags(drawerState, currentDrag, verticalDrag)
                            else -> { currentDrag.value = 0f; verticalDrag.value = 0f }
                        }
                    }
                },
                onDragCancel = { currentDrag.value = 0f; verticalDrag.value = 0f }
            ) { _, amount ->
                currentDrag.value += amount.x
                verticalDrag.value += amount.y
            }
        }
    ) {
        // The drawer's own gestures are off, so only the outer detector opens or closes it by
        // drag.
        ModalNavigationDrawer(
            drawerState = drawerState,
            gesturesEnabled = false,
            drawerContent = {
                ModalDrawerSheet { drawerContent { scope.launch { closeDrawer(drawerState) } } }
            }
        ) {
            // The scaffold padding goes on the content box, so the content sits below the top bar.
            Scaffold(
                topBar = {
                    TopAppBar(
                        title = { titleContent?.invoke() ?: Text(stringResource(currentScreen.titleRes)) },
                        navigationIcon = {
                            if (canGoBack) {
                                IconButton(onClick = onGoBack) {
                                    Icon(Icons.AutoMirrored.Filled.ArrowBack, stringResource(R.string.main_back))
                                }
                            } else {
                                // Shown only at the root, where there is no back arrow.
                                IconButton(onClick = { scope.launch { openDrawer(drawerState) } }) {
                                    Icon(Icons.Filled.Menu, stringResource(R.string.main_open_drawer))
                                }
                            }
                        },
                        actions = composableSlot(
                            if (canGoBack) `ComposableSingletons$PhoneLayoutKt`.canGoBackActions
                            else `ComposableSingletons$PhoneLayoutKt`.rootActions
                        )
                    )
                }
            ) { padding -> Box(Modifier.padding(padding)) { content() } }
        }
    }
}
