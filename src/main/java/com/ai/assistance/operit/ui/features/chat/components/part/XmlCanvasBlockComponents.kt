/*
 * Draws chat-block UI pieces directly on Canvas: an expandable header row with a turning arrow and
 * an optional shimmering title, a faded vertical guide line, a text block with an optional tinted
 * backdrop, and a bordered pill label. Each text-bearing composable first measures its text with a
 * TextMeasurer. It then derives its own pixel height, or for the pill its width, from that layout
 * and sizes a Canvas with the result converted back to dp. It draws at offsets computed from the
 * same numbers, so layout and drawing agree. Measurements sit in remember blocks keyed on the
 * inputs that change them, and the composables share no state.
 */
package com.ai.assistance.operit.ui.features.chat.components.part

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.KeyboardArrowRight
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.ripple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.BlendMode
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.Paint
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.graphics.drawscope.drawIntoCanvas
import androidx.compose.ui.graphics.drawscope.rotate
import androidx.compose.ui.graphics.drawscope.translate
import androidx.compose.ui.graphics.vector.rememberVectorPainter
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.role
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.stateDescription
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.drawText
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.rememberTextMeasurer
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Constraints
import androidx.compose.ui.unit.dp

/**
 * Tappable one-line header with an arrow icon at the left, rotated by rotationDegrees (90 when
 * expanded, 0 otherwise, by default), and a title after it ellipsized to the remaining width. A
 * non-null shimmerShiftPx lays a gradient band over the title glyphs, centred that many pixels
 * right of the title start, so changing the value moves the band. titleAlpha scales the alpha of
 * titleColor.
 */
@Composable
fun CanvasExpandableHeaderRow(
    title: String,
    semanticDescription: String,
    expanded: Boolean,
    titleColor: Color,
    modifier: Modifier = Modifier,
    onClick: () -> Unit,
    rotationDegrees: Float = if (expanded) 90f else 0f,
    shimmerShiftPx: Float? = null,
    titleAlpha: Float = 1f
) {
    val density = LocalDensity.current
    val textMeasurer = rememberTextMeasurer()
    val arrowPainter = rememberVectorPainter(Icons.AutoMirrored.Filled.KeyboardArrowRight)
    val interactionSource = remember { MutableInteractionSource() }
    val arrowColor = MaterialTheme.colorScheme.primary.copy(alpha = 0.7f)
    val shimmerHighlightColor = MaterialTheme.colorScheme.primary.copy(alpha = 0.95f)
    // Alphas multiply, so a titleColor alpha of 0.8 with titleAlpha 0.5 draws the title at 0.4.
    val titleStyle = MaterialTheme.typography.labelMedium.copy(
        color = titleColor.copy(alpha = titleColor.alpha * titleAlpha)
    )

    BoxWithConstraints(
        modifier = modifier
            .fillMaxWidth()
            .semantics {
                contentDescription = title
                stateDescription = semanticDescription
                role = Role.Button
            }
            .clickable(
                interactionSource = interactionSource,
                indication = ripple(),
                role = Role.Button,
                onClick = onClick
            )
    ) {
        // coerceAtLeast(1) keeps the width positive even if the row is measured with zero
        // available width.
        val rowWidthPx = with(density) { maxWidth.roundToPx() }.coerceAtLeast(1)
        val paddingPx = 0
        val iconSizePx = with(density) { 20.dp.roundToPx().toFloat() }
        val titleStartMarginPx = with(density) { 4.dp.roundToPx().toFloat() }
        // Example at density 2 with a 300px row: the icon is 40px and the margin 8px, so the title
        // may use 252px. coerceAtLeast(0) matters because Constraints rejects a negative maxWidth.
        val titleMaxWidthPx =
            (rowWidthPx - iconSizePx.toInt() - titleStartMarginPx.toInt()).coerceAtLeast(0)
        // The title is re-measured only when its text, style, measurer or available width changes,
        // not on every recomposition or shimmer frame.
        val titleLayout =
            remember(title, titleStyle, textMeasurer, titleMaxWidthPx) {
                textMeasurer.measure(
                    text = AnnotatedString(title),
                    style = titleStyle,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                    constraints = Constraints(maxWidth = titleMaxWidthPx)
                )
            }

        // The row is as tall as the taller of icon and text line. A 40px icon with a 34px line
        // gives 40px, and the title is then drawn 3px down to centre it.
        val contentHeightPx = maxOf(iconSizePx.toInt(), titleLayout.size.height)
        // paddingPx is zero, so the total height equals the content height.
        val totalHeightPx = paddingPx * 2 + contentHeightPx

        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(with(density) { totalHeightPx.toDp() }),
            contentAlignment = Alignment.TopStart
        ) {
            Canvas(modifier = Modifier.fillMaxWidth().fillMaxHeight()) {
                val contentTopPx = paddingPx.toFloat()
                // Centres the icon vertically when the text line is taller than the icon.
                val iconTopPx = contentTopPx + (contentHeightPx - iconSizePx) / 2f
                val iconLeftPx = 0f
                val rotationPivot = Offset(
                    x = iconLeftPx + iconSizePx / 2f,
                    y = iconTopPx + iconSizePx / 2f
                )

                // The pivot is the icon centre in canvas coordinates, and the translate sits
                // inside the rotate, so the arrow turns in place; at 90 degrees the right-pointing
                // arrow points down.
                rotate(degrees = rotationDegrees, pivot = rotationPivot) {
                    translate(left = iconLeftPx, top = iconTopPx) {
                        with(arrowPainter) {
                            draw(
                                size = Size(iconSizePx, iconSizePx),
                                colorFilter = ColorFilter.tint(arrowColor)
                            )
                        }
                    }
                }

                val titleLeftPx = iconSizePx + titleStartMarginPx
                val titleTopPx = contentTopPx + (contentHeightPx - titleLayout.size.height) / 2f
                val titleOffset = Offset(titleLeftPx, titleTopPx)
                val titleSize = Size(
                    width = titleLayout.size.width.toFloat(),
                    height = titleLayout.size.height.toFloat()
                )

                // Isolate the title in its own layer so the shimmer only tints the text pixels.
                if (shimmerShiftPx != null) {
                    // The layer bounds are exactly the title rectangle, and the text is drawn into
                    // it before the gradient. The save here and the restore below run under the
                    // same null check, so they stay paired.
                    drawIntoCanvas { canvas ->
                        canvas.saveLayer(
                            bounds =
                                Rect(
                                    left = titleOffset.x,
                                    top = titleOffset.y,
                                    right = titleOffset.x + titleSize.width,
                                    bottom = titleOffset.y + titleSize.height
                                ),
                            paint = Paint()
                        )
                    }
                }
                drawText(titleLayout, topLeft = titleOffset)
                if (shimmerShiftPx != null) {
                    // The band half-width is a fixed 140 pixels at any density. With
                    // shimmerShiftPx at 0, the band centre sits on the title's left edge. The end
                    // point also lies one line height lower, so the gradient runs at a slant
                    // rather than straight across.
                    val bandHalfWidthPx = 140f
                    val gradient =
                        Brush.linearGradient(
                            colors =
                                listOf(
                                    titleColor.copy(alpha = 0.2f),
                                    shimmerHighlightColor,
                                    titleColor.copy(alpha = 0.2f)
                                ),
                            start =
                                Offset(
                                    x = titleLeftPx + shimmerShiftPx - bandHalfWidthPx,
                                    y = titleTopPx
                                ),
                            end =
                                Offset(
                                    x = titleLeftPx + shimmerShiftPx + bandHalfWidthPx,
                                    y = titleTopPx + titleLayout.size.height
                                )
                        )

                    // SrcAtop paints the gradient only where the layer already holds text pixels,
                    // so the empty parts of the rectangle stay clear. Text outside the band is
                    // tinted toward the faded end colour, because the gradient keeps its end
                    // colours past its end points.
                    drawRect(
                        brush = gradient,
                        topLeft = titleOffset,
                        size = titleSize,
                        blendMode = BlendMode.SrcAtop
                    )
                    // Restoring composites the tinted title layer back onto the canvas.
                    drawIntoCanvas { canvas -> canvas.restore() }
                }
            }
        }
    }
}

/**
 * A 1dp vertical guide line set indentStart dp in from the start edge with 1dp gaps above and
 * below. It fades to transparent over the top and bottom 16% of its height. Its height comes only
 * from the modifier passed in, because the Canvas has no content to size it.
 */
@Composable
fun CanvasIndentedGuide(modifier: Modifier = Modifier, lineColor: Color, indentStart: Int = 10) {
    Canvas(
        modifier =
            modifier
                .fillMaxWidth()
                .padding(start = indentStart.dp, top = 1.dp, bottom = 1.dp)
    ) {
        val lineWidth = 1.dp.toPx()
        val lineX = lineWidth / 2f
        val lineStart = 0f
        val lineEnd = size.height
        // The stops make the line solid between 16% and 84% of the height. In a 100px canvas, it
        // is opaque from 16px to 84px.
        val shortGradient =
            Brush.verticalGradient(
                colorStops =
                    *arrayOf(
                        0.0f to Color.Transparent,
                        0.16f to lineColor,
                        0.84f to lineColor,
                        1.0f to Color.Transparent
                    )
            )

        // The very large corner radius gets reduced to fit the 1dp width, which rounds both ends
        // fully.
        drawRoundRect(
            brush = shortGradient,
            topLeft = Offset(lineX, lineStart),
            size = Size(lineWidth, lineEnd),
            cornerRadius = CornerRadius(999f, 999f)
        )
    }
}

/**
 * Text wrapped to the available width, with a 2dp gap above and below. Any backgroundColor other
 * than Transparent adds 8dp horizontal and 6dp vertical inner padding and draws a rounded backdrop
 * of that colour at 18% alpha. textColor overrides the colour in style.
 */
@Composable
fun CanvasFontTextBlock(
    text: String,
    textColor: Color,
    style: TextStyle,
    modifier: Modifier = Modifier,
    backgroundColor: Color = Color.Transparent
) {
    val density = LocalDensity.current
    val textMeasurer = rememberTextMeasurer()

    BoxWithConstraints(modifier = modifier.fillMaxWidth()) {
        val width = with(density) { maxWidth.roundToPx() }.coerceAtLeast(1)
        val outerPaddingPx = with(density) { 2.dp.roundToPx() }
        val horizontalPaddingPx =
            if (backgroundColor != Color.Transparent) {
                with(density) { 8.dp.roundToPx() }
            } else {
                0
            }
        val verticalPaddingPx =
            if (backgroundColor != Color.Transparent) {
                with(density) { 6.dp.roundToPx() }
            } else {
                0
            }
        val cornerRadiusPx = with(density) { 6.dp.toPx() }
        // horizontalPaddingPx is a key because it narrows the wrap width, while the vertical
        // padding only shifts the drawing and needs no re-measure.
        val textLayout =
            remember(text, textColor, style, textMeasurer, width, horizontalPaddingPx) {
                textMeasurer.measure(
                    text = AnnotatedString(text),
                    style = style.copy(color = textColor),
                    constraints =
                        Constraints(maxWidth = (width - horizontalPaddingPx * 2).coerceAtLeast(0))
                )
            }
        // Example at density 2 with a backdrop: a 40px text height plus 12px padding on each side
        // makes a 64px block. Adding the 4px outer gaps gives 72px in total.
        val blockHeightPx =
            verticalPaddingPx * 2 + textLayout.size.height
        val totalHeightPx = outerPaddingPx * 2 + blockHeightPx

        Canvas(modifier = Modifier.fillMaxWidth().height(with(density) { totalHeightPx.toDp() })) {
            val blockTopPx = outerPaddingPx.toFloat()
            if (backgroundColor != Color.Transparent) {
                // The backdrop spans the full canvas width, not just the measured text width.
                drawRoundRect(
                    color = backgroundColor.copy(alpha = 0.18f),
                    topLeft = Offset(0f, blockTopPx),
                    size = Size(size.width, blockHeightPx.toFloat()),
                    cornerRadius = CornerRadius(cornerRadiusPx, cornerRadiusPx)
                )
            }
            drawText(
                textLayoutResult = textLayout,
                topLeft =
                    Offset(horizontalPaddingPx.toFloat(), blockTopPx + verticalPaddingPx)
            )
        }
    }
}

/**
 * A capsule label sized to its text: width is the text width plus 10dp on each side, and height is
 * the text height plus 6dp above and below. The text is measured without a width constraint, so
 * the pill grows with it.
 */
@Composable
fun CanvasPillLabel(
    text: String,
    textColor: Color,
    backgroundColor: Color,
    borderColor: Color,
    modifier: Modifier = Modifier
) {
    val density = LocalDensity.current
    val textMeasurer = rememberTextMeasurer()
    val style =
        MaterialTheme.typography.labelSmall.copy(color = textColor, fontWeight = FontWeight.Medium)

    BoxWithConstraints(modifier = modifier) {
        val horizontalPaddingPx = with(density) { 10.dp.roundToPx() }
        val verticalPaddingPx = with(density) { 6.dp.roundToPx() }
        // A 999dp radius is far beyond half the pill height, which gives fully round ends.
        val cornerPx = with(density) { 999.dp.toPx() }
        val strokePx = with(density) { 1.dp.toPx() }
        val textLayout =
            remember(text, style, textMeasurer) {
                textMeasurer.measure(
                    text = AnnotatedString(text),
                    style = style,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1
                )
            }
        val widthPx = textLayout.size.width + horizontalPaddingPx * 2
        val heightPx = textLayout.size.height + verticalPaddingPx * 2

        Canvas(
            modifier =
                Modifier.width(with(density) { widthPx.toDp() }).height(with(density) { heightPx.toDp() })
        ) {
            // The fill goes first, then the border stroke on top, then the text, so neither shape
            // covers the label.
            drawRoundRect(
                color = backgroundColor,
                topLeft = Offset.Zero,
                size = size,
                cornerRadius = CornerRadius(cornerPx, cornerPx)
            )
            drawRoundRect(
                color = borderColor,
                topLeft = Offset.Zero,
                size = size,
                cornerRadius = CornerRadius(cornerPx, cornerPx),
                style = Stroke(width = strokePx)
            )
            drawText(
                textLayoutResult = textLayout,
                topLeft = Offset(horizontalPaddingPx.toFloat(), verticalPaddingPx.toFloat())
            )
        }
    }
}
