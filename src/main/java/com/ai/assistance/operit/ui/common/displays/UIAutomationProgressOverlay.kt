/*
 * Shows two overlay windows together while UI automation runs. One is full-screen, draws the
 * rainbow frame and lets touches pass through. The other is small, touchable and placed at the top
 * centre, and holds the cancel button. show and hide drive both windows; hide removes the cancel
 * window first.
 */
package com.ai.assistance.operit.ui.common.displays

import android.content.Context
import android.view.Gravity
import android.view.WindowManager
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.FilledTonalIconButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.unit.dp

/**
 * The first colour is repeated at the end so the sweep gradient closes without a seam where it
 * wraps around.
 */
private val rainbow = listOf(Color.Red, Color(0xFFFF9800), Color.Yellow, Color.Green, Color.Cyan, Color.Blue, Color.Magenta, Color.Red)

/** A rainbow border around the whole screen, shown while UI automation runs. */
@Composable
fun FullscreenRainbowBorder() {
    Canvas(Modifier.fillMaxSize()) {
        val width = 6.dp.toPx()
        // Inset by half the stroke width: a stroke is centred on the rectangle's edge, so this
        // keeps the full 6dp band on screen.
        drawRect(Brush.sweepGradient(rainbow), topLeft = Offset(width / 2, width / 2),
                size = Size(size.width - width, size.height - width), style = Stroke(width))
    }
}

/**
 * Shows that UI automation is running: the rainbow border over the screen and, at the top, a
 * cancel button that stops the running action.
 */
class UIAutomationProgressOverlay(context: Context) {
    private val border = ComposeOverlayWindow(context, "UIAutomationProgressBorder")
    private val cancel = ComposeOverlayWindow(
        context, "UIAutomationProgressCancel", WindowManager.LayoutParams.WRAP_CONTENT,
        WindowManager.LayoutParams.WRAP_CONTENT, Gravity.TOP or Gravity.CENTER_HORIZONTAL, touchable = true
    )

    fun show(onCancel: () -> Unit) {
        border.show(ComposableSingletonsUIAutomationProgressOverlay.rainbowBorder)
        // A repeat show replaces this content, so the onCancel passed most recently is the one
        // called.
        cancel.show {
            FilledTonalIconButton(onClick = onCancel, modifier = Modifier.padding(top = 24.dp)) {
                ComposableSingletonsUIAutomationProgressOverlay.cancelIcon()
            }
        }
    }

    fun hide() {
        cancel.hide()
        border.hide()
    }
}
