/*
 * Holds prebuilt composable lambdas for icons, a notice, a spacer and row contents. Because they
 * are vals on a singleton object, each slot keeps one instance across recompositions. Receiver
 * types set where each fits: plain icons, LazyItemScope items, RowScope contents.
 */
package com.selvemex.openhouse.servicecontrol

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.Build
import androidx.compose.material.icons.filled.PlayArrow
import androidx.compose.material.icons.filled.Refresh
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

object ServiceControlSlots {
/**
 * AutoMirrored arrow flips in right-to-left layouts, and its content description lets screen
 * readers announce it.
 */
internal val backIcon: @Composable () -> Unit = {
    Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = "返回")
}

internal val refreshIcon: @Composable () -> Unit = {
    Icon(Icons.Default.Refresh, contentDescription = "刷新")
}

/**
 * The LazyItemScope receiver means this goes inside a lazy list item block and uses the muted
 * onSurfaceVariant colour.
 */
internal val noServicesNotice: @Composable LazyItemScope.() -> Unit = {
    Text("service-manager 没有返回可控制服务。", Modifier.padding(16.dp), color = MaterialTheme.colorScheme.onSurfaceVariant)
}

/**
 * Adds 18dp of empty space after the last list item.
 */
internal val listEndSpacer: @Composable LazyItemScope.() -> Unit = {
    Spacer(Modifier.height(18.dp))
}

/**
 * The icon's description is null because the Text beside it already labels the row.
 */
internal val startControlPlaneContent: @Composable RowScope.() -> Unit = {
    Icon(Icons.Default.PlayArrow, contentDescription = null)
    Text("启动运行中枢")
}

internal val maintenanceContent: @Composable RowScope.() -> Unit = {
    Icon(Icons.Default.Build, contentDescription = null)
    Text("维护与修复")
}

/**
 * Text-only row contents: the four bulk actions and back have no icon.
 */
internal val startAllLabel: @Composable RowScope.() -> Unit = {
    Text("全部启动")
}

internal val stopAllLabel: @Composable RowScope.() -> Unit = {
    Text("全部关闭")
}

internal val restartAllLabel: @Composable RowScope.() -> Unit = {
    Text("全部重启")
}

internal val repairAllLabel: @Composable RowScope.() -> Unit = {
    Text("全部修复")
}

internal val backLabel: @Composable RowScope.() -> Unit = {
    Text("返回")
}
}
