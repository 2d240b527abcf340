/*
 * Shows a fenced code block as a rounded card: a header with the language and a copy button, then
 * a body painted on a Canvas with a native monospace Paint. highlightCodeLine turns each line into
 * sorted, disjoint colour spans. The draw pass then paints the gaps and the spans as runs placed
 * by character cell. The body sizes a viewport capped at 360dp and keeps scroll offsets in state.
 * The gesture handler and the edge effect change those offsets, and the draw pass reads them to
 * shift lines and skip the ones off screen.
 */
package com.ai.assistance.operit.ui.common.markdown

import android.graphics.Paint
import android.graphics.Typeface
import androidx.compose.animation.core.Animatable
import androidx.compose.animation.rememberSplineBasedDecay
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.background
import androidx.compose.foundation.focusable
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Check
import androidx.compose.material.icons.filled.ContentCopy
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.clipToBounds
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.drawIntoCanvas
import androidx.compose.ui.graphics.nativeCanvas
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalClipboardManager
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalView
import androidx.compose.ui.platform.LocalViewConfiguration
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.text
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.ai.assistance.operit.R
import kotlinx.coroutines.launch

private val codeBackground = Color(0xFF1E1F22)
private const val CODE_TEXT = 0xFFD4D4D4.toInt()
/**
 * Patterns are tried in this order, so an earlier kind keeps any overlap. '#' starts a comment
 * unless '!' or '[' follows it.
 */
private val codeTokens = listOf(
    Regex("""//.*|#(?![!\[]).*""") to 0xFF7F8C8D.toInt(),
    Regex(""""(\\.|[^"\\])*"|'(\\.|[^'\\])*'""") to 0xFF98C379.toInt(),
    Regex("""\b(fun|val|var|class|object|def|return|if|else|for|while|when|import|package|function|const|let|public|private|static|void|new|true|false|null)\b""") to 0xFFC678DD.toInt()
)

/** Colour spans of one code line: comments, strings and keywords; an earlier span keeps its characters. */
internal fun highlightCodeLine(line: String): List<CodeBlockColorRange> {
    val ranges = mutableListOf<CodeBlockColorRange>()
    for ((regex, color) in codeTokens) {
        for (match in regex.findAll(line)) {
            // Keeps a match only if it shares no character with a kept span (end is exclusive,
            // last is inclusive). Example: in `val s = "x" // c` the comment gives 12..16, the
            // string 8..11 and the keyword 0..3, which are then sorted to 0..3, 8..11, 12..16.
            if (ranges.none { match.range.first < it.end && it.start <= match.range.last }) {
                ranges += CodeBlockColorRange(match.range.first, match.range.last + 1, color)
            }
        }
    }
    // Sorted by start because the drawing loop walks the spans left to right and needs them in
    // order.
    return ranges.sortedBy { it.start }
}

/** A fenced code block: its language and copy button over a monospace body drawn on a canvas. */
@Composable
internal fun CanvasMonospaceCodeBlock(code: String, language: String, modifier: Modifier = Modifier) {
    val clipboard = LocalClipboardManager.current
    val scope = rememberCoroutineScope()
    val showCopied = remember { mutableStateOf(false) }
    Column(modifier.fillMaxWidth().clip(RoundedCornerShape(8.dp)).background(codeBackground)) {
        Row(Modifier.fillMaxWidth().padding(start = 12.dp), verticalAlignment = Alignment.CenterVertically) {
            Text(language, Modifier.weight(1f), color = Color(0xFFAAAAAA), style = MaterialTheme.typography.labelSmall)
            // Copies the code without its language line and briefly switches the icon to a check
            // mark.
            IconButton(onClick = {
                clipboard.setText(AnnotatedString(code))
                scope.launch { showCopiedToastBriefly(showCopied) }
            }) {
                Icon(
                    if (showCopied.value) Icons.Default.Check else Icons.Default.ContentCopy,
                    stringResource(R.string.copy_message),
                    Modifier.size(16.dp),
                    tint = Color(0xFFAAAAAA)
                )
            }
        }
        CanvasMonospaceCodeBlockBody(code)
    }
}

@Composable
private fun CanvasMonospaceCodeBlockBody(code: String) {
    val density = LocalDensity.current
    // One Paint per density; its colour is overwritten for each run while drawing.
    val paint = remember(density) {
        Paint(Paint.ANTI_ALIAS_FLAG).apply { typeface = Typeface.MONOSPACE; textSize = with(density) { 13.sp.toPx() } }
    }
    val metrics = remember(paint) {
        val font = paint.fontMetrics
        // Cell width is the width of 'M', at least 1px. Line height is 1.25 times the
        // ascent-to-descent span, and the baseline lies -ascent below a line's top. With ascent
        // -24 and descent 6, that gives a 37.5px line and a 24px baseline.
        CodeBlockMetrics(paint.measureText("M").coerceAtLeast(1f), (font.descent - font.ascent) * 1.25f, -font.ascent)
    }
    val lines = remember(code) {
        // Each source line becomes one unwrapped row whose cell count is its length; highlighting
        // reruns only when the code text changes.
        code.split('\n').map { CodeBlockLineRenderData(it, highlightCodeLine(it), listOf(CodeBlockWrappedRow(0, it.length, it.length)), it.length) }
    }
    val paddingPx = with(density) { 12.dp.toPx() }
    BoxWithConstraints(Modifier.fillMaxWidth()) {
        // Example at 2px per dp with a 30px line: 40 lines give 1200 + 48 = 1248px, and the 720px
        // cap leaves a vertical scroll range of 528px.
        val contentHeight = lines.sumOf { it.rows.size } * metrics.lineHeight + 2 * paddingPx
        val viewportHeight = contentHeight.coerceAtMost(with(density) { 360.dp.toPx() })
        val maxVerticalOffsetPx = (contentHeight - viewportHeight).coerceAtLeast(0f)
        // split always yields at least one line, so maxOf has an element; code narrower than the
        // view gets a range of 0.
        val maxHorizontalOffsetPx = (lines.maxOf { it.maxCells } * metrics.charWidth + 2 * paddingPx - constraints.maxWidth).coerceAtLeast(0f)
        val verticalOffsetPx = remember { mutableStateOf(0f) }
        val horizontalOffsetPx = remember { mutableStateOf(0f) }
        val isHandlingTouch = remember { mutableStateOf(false) }
        val isProgrammaticScroll = remember { mutableStateOf(false) }
        // Follows the bottom while lines stream in, until the user scrolls away from it.
        val autoScrollEnabled = remember { mutableStateOf(true) }
        val verticalFlingAnim = remember { Animatable(0f) }
        val horizontalFlingAnim = remember { Animatable(0f) }
        // Kept as updated state so long-lived gesture and fling code reads the current limits, not
        // the ones from its first composition.
        val currentMaxVertical = rememberUpdatedState(maxVerticalOffsetPx)
        val currentMaxHorizontal = rememberUpdatedState(maxHorizontalOffsetPx)
        val focusRequester = remember { FocusRequester() }
        val handler = CanvasMonospaceCodeBlockBodyScrollHandler(
            maxHorizontalOffsetPx, maxVerticalOffsetPx, false, LocalViewConfiguration.current.touchSlop,
            rememberCoroutineScope(), LocalView.current, focusRequester, verticalFlingAnim, horizontalFlingAnim,
            verticalOffsetPx, horizontalOffsetPx, isHandlingTouch, isProgrammaticScroll, autoScrollEnabled,
            verticalOffsetPx, currentMaxVertical, rememberSplineBasedDecay(), horizontalOffsetPx, currentMaxHorizontal
        )
        DisposableEffect(Unit) { CanvasMonospaceCodeBlockBodyDisposeEffect(isHandlingTouch) }
        // Restarts whenever either scroll limit changes, such as when streamed lines make the
        // content grow.
        LaunchedEffect(maxVerticalOffsetPx, maxHorizontalOffsetPx) {
            canvasMonospaceScrollEdgeEffect(
                verticalFlingAnim, maxVerticalOffsetPx, false, maxHorizontalOffsetPx,
                autoScrollEnabled, isProgrammaticScroll, verticalOffsetPx, horizontalOffsetPx
            )
        }
        // The canvas holds no text nodes, so the code is exposed through semantics. It is
        // focusable so a touch can take focus, and its pointer input restarts when a scroll limit
        // changes.
        Canvas(
            Modifier.fillMaxWidth().height(with(density) { viewportHeight.toDp() }).clipToBounds()
                .semantics { text = AnnotatedString(code) }
                .focusRequester(focusRequester).focusable()
                .pointerInput(maxHorizontalOffsetPx, maxVerticalOffsetPx, handler)
        ) {
            // Rows are placed by index and shifted by the scroll offsets. x0 goes negative when
            // scrolled sideways, and the canvas clip hides whatever falls outside.
            drawIntoCanvas { canvas ->
                val x0 = paddingPx - horizontalOffsetPx.value
                lines.forEachIndexed { index, line ->
                    val top = paddingPx + index * metrics.lineHeight - verticalOffsetPx.value
                    if (top + metrics.lineHeight < 0 || top > size.height) return@forEachIndexed
                    val y = top + metrics.baseline
                    var at = 0
                    // Draws the characters from at up to end in one colour at their monospace cell
                    // position, then advances at; an empty or backward run draws nothing.
                    fun draw(end: Int, color: Int) {
                        if (end <= at) return
                        paint.color = color
                        canvas.nativeCanvas.drawText(line.text, at, end, x0 + at * metrics.charWidth, y, paint)
                        at = end
                    }
                    // Alternates default-coloured gaps with coloured spans; the ranges are sorted
                    // and disjoint, so at only moves forward. For `val x`, this draws 'val' in
                    // colour, then ' x' in the default colour after the loop.
                    for (range in line.colorRanges) {
                        draw(range.start, CODE_TEXT)
                        draw(range.end, range.colorArgb)
                    }
                    draw(line.text.length, CODE_TEXT)
                }
            }
        }
    }
}
