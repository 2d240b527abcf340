/*
 * Draws a markdown table as a column of rows with one fixed width per column, and lets it scroll
 * sideways when it is wider than its box. The table is measured at its own width and shifted left
 * by a scroll offset, clamped to the measured excess. The drag detector updates that offset, and
 * startFling runs a decay on it in a job held in state. Starting a fling cancels the one before,
 * so at most one runs.
 */
package com.ai.assistance.operit.ui.common.markdown

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.exponentialDecay
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.layout.Box
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clipToBounds
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.dp
import kotlin.math.roundToInt
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

internal fun cancelFling(flingJob: MutableState<Job?>) {
    flingJob.value?.cancel()
    flingJob.value = null
}

/** Lets the table glide on from [velocity] (px/s, positive moves the content left), within 0..[maxScrollPx]. */
internal fun startFling(
    maxScrollPx: Float,
    coroutineScope: CoroutineScope,
    flingJob: MutableState<Job?>,
    scrollOffsetPx: MutableState<Float>,
    velocity: Float
) {
    cancelFling(flingJob)
    flingJob.value = coroutineScope.launch {
        // Starts from the current offset and is bounded to the scroll range, so the decay stops at
        // either end.
        val anim = Animatable(scrollOffsetPx.value).apply { updateBounds(0f, maxScrollPx) }
        anim.animateDecay(velocity, exponentialDecay()) { scrollOffsetPx.value = value }
    }
}

/** The cells of a markdown table's rows; the `|---|` separator row is left out. */
internal fun parseTableRows(content: String): List<List<String>> =
    content.lines().map { it.trim() }.filter { it.startsWith("|") && !it.all { c -> c in "|-: " } }
        .map { row -> row.trim('|').split('|').map { it.trim() } }

/** A markdown table that scrolls sideways when wider than its place; the first row is its header. */
@Composable
internal fun EnhancedTableBlock(content: String, textColor: Color, modifier: Modifier = Modifier) {
    val rows = remember(content) { parseTableRows(content) }
    // A table with no parsed rows draws nothing.
    if (rows.isEmpty()) return
    // Rows may differ in length; shorter ones are padded with empty cells below.
    val columns = rows.maxOf { it.size }
    // Each column's width is its longest cell length, clamped to 4..30, times 8dp, plus 16dp. A
    // 10-character longest cell gives 96dp, 2 characters give 48dp and 50 characters give 256dp;
    // longer text wraps inside the cell.
    val widths = (0 until columns).map { c -> (rows.maxOf { it.getOrElse(c) { "" }.length }.coerceIn(4, 30) * 8 + 16).dp }
    val scrollOffsetPx = remember { mutableStateOf(0f) }
    val flingJob = remember { mutableStateOf<Job?>(null) }
    val velocity = remember { mutableStateOf(0f) }
    val lastEventTime = remember { mutableStateOf(0L) }
    val viewportWidth = remember { mutableIntStateOf(0) }
    val contentWidth = remember { mutableIntStateOf(0) }
    val scope = rememberCoroutineScope()
    // Both widths are 0 until measured, so the range starts at 0; a table narrower than its box
    // also gets 0.
    val maxScrollPx = (contentWidth.intValue - viewportWidth.intValue).coerceAtLeast(0).toFloat()
    val lineColor = MaterialTheme.colorScheme.outlineVariant
    // Records the visible width; the drag detector restarts when the scroll range changes.
    Box(
        modifier.fillMaxWidth().clipToBounds().onSizeChanged { viewportWidth.intValue = it.width }
            .pointerInput(maxScrollPx) { detectTableDrag(maxScrollPx, flingJob, velocity, lastEventTime, scope, scrollOffsetPx) }
    ) {
        // Laid out unbounded so the table keeps its full width for measuring. The offset is read
        // in the layout lambda and clamped again in case the range shrank after scrolling.
        Column(
            Modifier.wrapContentWidth(Alignment.Start, unbounded = true)
                .offset { IntOffset(-scrollOffsetPx.value.coerceIn(0f, maxScrollPx).roundToInt(), 0) }
                .onSizeChanged { contentWidth.intValue = it.width }
                .border(1.dp, lineColor)
        ) {
            // The header row gets the surface-variant background and bold text.
            rows.forEachIndexed { r, cells ->
                Row(if (r == 0) Modifier.background(MaterialTheme.colorScheme.surfaceVariant) else Modifier) {
                    for (c in 0 until columns) {
                        Text(
                            cells.getOrElse(c) { "" },
                            Modifier.width(widths[c]).border(0.5.dp, lineColor).padding(6.dp),
                            color = textColor,
                            fontWeight = if (r == 0) FontWeight.Bold else null,
                            style = MaterialTheme.typography.bodySmall
                        )
                    }
                }
            }
        }
    }
}
