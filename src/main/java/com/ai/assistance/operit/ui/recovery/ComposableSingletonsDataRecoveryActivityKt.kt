/*
 * Provides fixed composable lambdas for the data recovery screen: the screen itself wrapped in the
 * utility theme, its top bar, list spacers, and the icon-plus-label contents of its buttons,
 * fields and import dialog. None of them captures outside state, so each lambda is built once,
 * when the object is first used, and the same instance is reused on every recomposition. Lambdas
 * typed on RowScope fill button rows, and those on LazyItemScope are placed as lazy list items.
 */
package com.ai.assistance.operit.ui.recovery

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ContentCopy
import androidx.compose.material.icons.filled.PlayArrow
import androidx.compose.material.icons.filled.RestartAlt
import androidx.compose.material.icons.filled.Restore
import androidx.compose.material.icons.filled.Save
import androidx.compose.material.icons.filled.Storage
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.ai.assistance.operit.ui.common.OperitUtilityTheme

/**
 * Holds composable lambdas of the data recovery screen that the Compose
 * compiler hoisted into singletons so they are created only once.
 */
internal object `ComposableSingletons$DataRecoveryActivityKt` {
    /**
     * Entry content that renders DataRecoveryScreen without any theme applied.
     */
    internal val screen: @Composable () -> Unit = {
        DataRecoveryScreen()
    }

    /**
     * Wraps screen in OperitUtilityTheme, so that MaterialTheme colors inside the screen, such as
     * those used by topBar, come from that theme.
     */
    internal val themedScreen: @Composable () -> Unit = {
        OperitUtilityTheme(screen)
    }

    /**
     * Title text meaning "data rescue", the same string that topBar shows inline.
     */
    internal val title: @Composable () -> Unit = {
        Text(
            text = "数据救援"
        )
    }

    /**
     * TopAppBar is an experimental Material 3 API, so this value needs the opt-in; the surface
     * container color paired with onSurface title text keeps the bar in the theme's neutral
     * contrast pair.
     */
    @OptIn(ExperimentalMaterial3Api::class)
    internal val topBar: @Composable () -> Unit = {
        TopAppBar(
            title = {
                Text(
                    text = "数据救援"
                )
            }, 
            colors = TopAppBarDefaults.topAppBarColors(
                containerColor = MaterialTheme.colorScheme.surface, 
                titleContentColor = MaterialTheme.colorScheme.onSurface
            )
        )
    }

    /**
     * A 2 dp vertical gap placed as its own lazy list item, which gives a small separation between
     * neighbouring items.
     */
    internal val smallGap: @Composable LazyItemScope.() -> Unit = {
        Spacer(
            modifier = Modifier.height(2.dp)
        )
    }

    /**
     * Button content meaning "export snapshot". Every button here uses an 18 dp icon followed by a
     * 6 dp gap and then the label; the icon's description is null, so screen readers announce only
     * the text.
     */
    internal val exportSnapshotButton: @Composable RowScope.() -> Unit = {
        Icon(
            imageVector = Icons.Default.Save,
            contentDescription = null,
            modifier = Modifier.size(18.dp)
        )
        Spacer(
            modifier = Modifier.width(6.dp)
        )
        Text(
            text = "导出快照"
        )
    }

    /**
     * Button content meaning "import snapshot", laid out the same way as the export button.
     */
    internal val importSnapshotButton: @Composable RowScope.() -> Unit = {
        Icon(
            imageVector = Icons.Default.Restore,
            contentDescription = null,
            modifier = Modifier.size(18.dp)
        )
        Spacer(
            modifier = Modifier.width(6.dp)
        )
        Text(
            text = "导入快照"
        )
    }

    /**
     * Button content meaning "start main app", using the restart icon.
     */
    internal val startMainAppButton: @Composable RowScope.() -> Unit = {
        Icon(
            imageVector = Icons.Default.RestartAlt,
            contentDescription = null,
            modifier = Modifier.size(18.dp)
        )
        Spacer(
            modifier = Modifier.width(6.dp)
        )
        Text(
            text = "启动主应用"
        )
    }

    /**
     * Label and icon pairs follow for size and field readouts of the messages, variants and chats
     * data.
     */
    internal val messagesSizeLabel: @Composable () -> Unit = {
        Text(
            text = "messages 大小"
        )
    }

    internal val messagesSizeIcon: @Composable () -> Unit = {
        Icon(
            imageVector = Icons.Default.Storage,
            contentDescription = null,
            modifier = Modifier.size(18.dp)
        )
    }

    internal val variantsSizeLabel: @Composable () -> Unit = {
        Text(
            text = "variants 大小"
        )
    }

    internal val variantsSizeIcon: @Composable () -> Unit = {
        Icon(
            imageVector = Icons.Default.ContentCopy,
            contentDescription = null,
            modifier = Modifier.size(18.dp)
        )
    }

    internal val chatsFieldsLabel: @Composable () -> Unit = {
        Text(
            text = "chats 字段"
        )
    }

    internal val chatsFieldsIcon: @Composable () -> Unit = {
        Icon(
            imageVector = Icons.Default.Storage,
            contentDescription = null,
            modifier = Modifier.size(18.dp)
        )
    }

    /**
     * Label for the SQL input field.
     */
    internal val sqlLabel: @Composable () -> Unit = {
        Text(
            text = "SQL"
        )
    }

    /**
     * Button content meaning "execute", which runs the SQL entered in the field above.
     */
    internal val runSqlButton: @Composable RowScope.() -> Unit = {
        Icon(
            imageVector = Icons.Default.PlayArrow,
            contentDescription = null,
            modifier = Modifier.size(18.dp)
        )
        Spacer(
            modifier = Modifier.width(6.dp)
        )
        Text(
            text = "执行"
        )
    }

    /**
     * A 16 dp trailing list item that leaves space after the last content row.
     */
    internal val bottomGap: @Composable LazyItemScope.() -> Unit = {
        Spacer(
            modifier = Modifier.height(16.dp)
        )
    }

    /**
     * Confirm and cancel labels for the import dialog's buttons.
     */
    internal val importConfirmButton: @Composable RowScope.() -> Unit = {
        Text(
            text = "导入"
        )
    }

    internal val importCancelButton: @Composable RowScope.() -> Unit = {
        Text(
            text = "取消"
        )
    }

    /**
     * Dialog body warning that importing overwrites the current app data and asking the user to
     * confirm importing the snapshot.
     */
    internal val importWarningText: @Composable () -> Unit = {
        Text(
            text = "导入会覆盖当前应用数据。确认导入这个快照？"
        )
    }

    /**
     * Dialog title meaning "import raw snapshot".
     */
    internal val importDialogTitle: @Composable () -> Unit = {
        Text(
            text = "导入原始快照"
        )
    }
}
