/*
 * Each show method builds Compose content and passes it to draw, which switches to the main
 * dispatcher and hands the window that content inside a full-screen Box. hide takes the window
 * down on the same dispatcher. Callers show before an action and hide after it, as DebuggerUITools
 * does.
 */
package com.ai.assistance.operit.core.tools.defaultTool.debugger

import android.content.Context
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.dp
import com.ai.assistance.operit.ui.common.displays.ComposeOverlayWindow
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Short-lived feedback drawn over the screen while the debugger tools act: a ring where a tap
 * lands, the path of a swipe, the text being typed. It lets touches through.
 */
class UIOperationOverlay(context: Context) {
    private val window = ComposeOverlayWindow(context, "UIOperationOverlay")

    /**
     * Using Dispatchers.Main.immediate lets callers on any dispatcher draw or hide, and there is
     * no re-dispatch when the caller is already on the main thread.
     */
    private suspend fun draw(content: @Composable () -> Unit) =
            withContext(Dispatchers.Main.immediate) { window.show { Box(Modifier.fillMaxSize()) { content() } } }

    suspend fun showTap(x: Int, y: Int) = draw {
        Canvas(Modifier.fillMaxSize()) {
            // x and y are used unchanged as canvas pixel positions. A fill and then a 4-pixel
            // stroke share the 36-pixel radius, so the stroke outlines the fill.
            drawCircle(Color(0x8800BCD4), 36f, Offset(x.toFloat(), y.toFloat()))
            drawCircle(Color(0xFF00838F), 36f, Offset(x.toFloat(), y.toFloat()), style = Stroke(4f))
        }
    }

    suspend fun showSwipe(startX: Int, startY: Int, endX: Int, endY: Int) = draw {
        Canvas(Modifier.fillMaxSize()) {
            val start = Offset(startX.toFloat(), startY.toFloat())
            val end = Offset(endX.toFloat(), endY.toFloat())
            // The line is drawn first, so the two 24-pixel circles at its start and end sit on top
            // of it.
            drawLine(Color(0xCC00838F), start, end, strokeWidth = 8f)
            drawCircle(Color(0x8800BCD4), 24f, start)
            drawCircle(Color(0xFF00838F), 24f, end)
        }
    }

    suspend fun showTextInput(x: Int, y: Int, text: String) = draw {
        // The lambda form of offset takes pixels, so the text's top-left corner, not its centre,
        // sits at (x, y). background comes before padding, so the rounded box takes in the 8dp
        // padding.
        Text(
            text,
            color = Color.White,
            modifier = Modifier.offset { IntOffset(x, y) }
                    .background(Color(0xDD263238), RoundedCornerShape(8.dp))
                    .padding(8.dp)
        )
    }

    suspend fun hide() = withContext(Dispatchers.Main.immediate) { window.hide() }
}
