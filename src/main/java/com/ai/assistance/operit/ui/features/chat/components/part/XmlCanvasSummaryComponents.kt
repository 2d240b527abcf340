/*
 * Draws compact chat rows straight onto a Canvas: a tool-call summary, a tool result with an
 * optional copy action, a bordered status card and a warning row. Each composable reads the
 * available width from BoxWithConstraints and measures its text with a TextMeasurer against the
 * width left after icons and gaps. It then adds paddings to the tallest item to get a pixel
 * height, sizes a Canvas to that height and paints every item centred vertically in the content
 * band. Text layouts are cached with remember, keyed on the inputs that change measurement, so
 * they are measured again only when text, style or available width changes. Click handling and
 * accessibility semantics sit on the outer box, because Canvas drawing exposes none of its own.
 */
package com.ai.assistance.operit.ui.features.chat.components.part

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.clickable
import androidx.compose.foundation.indication
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Check
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.filled.ContentCopy
import androidx.compose.material.icons.filled.SubdirectoryArrowRight
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.ripple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.graphics.drawscope.translate
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.graphics.vector.rememberVectorPainter
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.role
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.drawText
import androidx.compose.ui.text.rememberTextMeasurer
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Constraints
import androidx.compose.ui.unit.dp

/**
 * Maximum number of characters that toCanvasSingleLineText keeps before it cuts the text and
 * appends "...".
 */
private const val CANVAS_SINGLE_LINE_TEXT_LIMIT = 160

/**
 * Turns each carriage return and newline into a space, then trims the ends, so a "\r\n" pair in
 * the middle becomes two spaces. Text that fits the limit is returned as is. A 200-character input
 * keeps its first 160 characters plus "...", 163 characters in all. An empty or blank input
 * returns an empty string.
 */
private fun String.toCanvasSingleLineText(): String {
    val oneLine = replace('\r', ' ').replace('\n', ' ').trim()
    return if (oneLine.length <= CANVAS_SINGLE_LINE_TEXT_LIMIT) {
        oneLine
    } else {
        oneLine.take(CANVAS_SINGLE_LINE_TEXT_LIMIT) + "..."
    }
}

/**
 * Draws one line made of a tinted leading icon, a tool-name column clamped between 80dp and 120dp,
 * and the single-line summary ellipsized into whatever width is left. The row is clickable only
 * when onClick is given, and semanticDescription is always exposed for accessibility.
 */
@Composable
fun CanvasToolSummaryRow(
    toolName: String,
    summary: String,
    semanticDescription: String,
    leadingIcon: ImageVector,
    titleColor: Color,
    summaryColor: Color,
    modifier: Modifier = Modifier,
    onClick: (() -> Unit)? = null
) {
    val density = LocalDensity.current
    val textMeasurer = rememberTextMeasurer()
    val iconPainter = rememberVectorPainter(leadingIcon)
    val titleStyle = MaterialTheme.typography.labelMedium.copy(color = titleColor)
    val summaryStyle = MaterialTheme.typography.bodySmall.copy(color = summaryColor)
    // Keyed on summary so the line flattening runs again only when the summary text itself
    // changes.
    val singleLineSummary = remember(summary) { summary.toCanvasSingleLineText() }

    val interactionSource = remember { MutableInteractionSource() }
    // Without onClick the row still carries the description, but with no Button role and no click
    // handling. With onClick, the clickable shows a ripple from its own interaction source.
    val clickableModifier =
            if (onClick != null) {
                Modifier
                    .semantics {
                        contentDescription = semanticDescription
                        role = Role.Button
                    }
                    .clickable(
                        interactionSource = interactionSource,
                        indication = ripple(),
                        role = Role.Button,
                        onClick = onClick
                    )
            } else {
                Modifier.semantics { contentDescription = semanticDescription }
            }

    BoxWithConstraints(modifier = modifier.fillMaxWidth().then(clickableModifier)) {
        // coerceAtLeast(1) keeps the width used in later subtractions positive even when the
        // incoming maximum width is zero.
        val widthPx = with(density) { maxWidth.roundToPx() }.coerceAtLeast(1)
        val iconSizePx = with(density) { 16.dp.roundToPx().toFloat() }
        val gapWidthPx = with(density) { 8.dp.roundToPx().toFloat() }
        val gapAfterTitlePx = with(density) { 8.dp.roundToPx().toFloat() }
        val titleMinPx = with(density) { 80.dp.roundToPx() }
        val titleMaxPx = with(density) { 120.dp.roundToPx() }
        // First measure without a width constraint, only to learn the natural width of the tool
        // name.
        val nominalTitle =
                remember(toolName, titleStyle, textMeasurer) {
                    textMeasurer.measure(
                        AnnotatedString(toolName),
                        style = titleStyle,
                        maxLines = 1,
                        overflow = TextOverflow.Ellipsis
                    )
                }
        // Title column width follows the natural title width, clamped to a fixed range
        val titleWidth = nominalTitle.size.width.coerceAtLeast(titleMinPx).coerceAtMost(titleMaxPx)

        // Measured a second time inside the clamped column, so names wider than 120dp get an
        // ellipsis. Names narrower than 80dp keep their own width, but the column still reserves
        // 80dp. At density 2 the column spans 160 to 240px: a 300px name is cut at 240px, and a
        // 100px name sits in a 160px column.
        val titleTextLayout =
                remember(toolName, titleStyle, textMeasurer, titleWidth) {
                    textMeasurer.measure(
                        AnnotatedString(toolName),
                        style = titleStyle,
                        maxLines = 1,
                        overflow = TextOverflow.Ellipsis,
                        constraints = Constraints(maxWidth = titleWidth)
                    )
                }

        // The summary gets the width that remains after the icon, both gaps and the title column.
        // At density 2 with a 1000px row this is 1000 - 32 - 16 - 160 - 16 = 776px. Very narrow
        // rows clamp it to 0 instead of passing a negative width to Constraints.
        val summaryWidth =
                (widthPx - iconSizePx.toInt() - gapWidthPx.toInt() - titleWidth - gapAfterTitlePx.toInt()).coerceAtLeast(0)
        val summaryTextLayout =
                remember(singleLineSummary, summaryStyle, textMeasurer, summaryWidth) {
                    textMeasurer.measure(
                        AnnotatedString(singleLineSummary),
                        style = summaryStyle,
                        maxLines = 1,
                        overflow = TextOverflow.Ellipsis,
                        constraints = Constraints(maxWidth = summaryWidth)
                    )
                }

        val topPadding = with(density) { 4.dp.roundToPx() }
        // The band is as tall as the tallest of icon, title and summary, and every item is centred
        // inside it. The 4dp padding is applied above the band only, not below it.
        val contentHeight = maxOf(iconSizePx.toInt(), titleTextLayout.size.height, summaryTextLayout.size.height)
        val canvasHeight = topPadding + contentHeight

        // Items are laid out left to right from x = 0: icon, gap, title column, gap, summary. Each
        // item's y is topPadding + (contentHeight - itemHeight) / 2.
        Canvas(
                modifier = Modifier.fillMaxWidth().height(with(density) { canvasHeight.toDp() }),
                onDraw = {
                    val startY = topPadding.toFloat()
                    val iconY = startY + (contentHeight - iconSizePx) / 2f
                    translate(left = 0f, top = iconY) {
                        // The painter always draws at the origin of its scope, so the enclosing
                        // translate is what places it. The tint is titleColor at 70% alpha.
                        with(iconPainter) {
                            draw(
                                size = Size(iconSizePx, iconSizePx),
                                colorFilter =
                                    ColorFilter.tint(titleColor.copy(alpha = 0.7f))
                            )
                        }
                    }

                    val titleX = iconSizePx + gapWidthPx
                    val titleY = startY + (contentHeight - titleTextLayout.size.height) / 2f
                    drawText(titleTextLayout, topLeft = Offset(titleX, titleY))

                    val summaryX = titleX + titleWidth + gapAfterTitlePx
                    val summaryY =
                            startY + (contentHeight - summaryTextLayout.size.height) / 2f
                    drawText(summaryTextLayout, topLeft = Offset(summaryX, summaryY))
                }
        )
    }
}

/**
 * Draws a tool-result line: an indented arrow, a check or cross chosen by isSuccess, a one-line
 * summary and, when onCopyClick is given, a copy icon at the right edge with its own tap target.
 * isSuccess also switches every tint between primary/onSurface and error colours. The summary is
 * measured as given, limited to one line with an ellipsis, and is not flattened by
 * toCanvasSingleLineText.
 */
@Composable
fun CanvasToolResultRow(
    summary: String,
    isSuccess: Boolean,
    semanticDescription: String,
    modifier: Modifier = Modifier,
    emphasizeSummary: Boolean = false,
    onClick: (() -> Unit)? = null,
    onCopyClick: (() -> Unit)? = null
) {
    val density = LocalDensity.current
    val textMeasurer = rememberTextMeasurer()

    val leadingPainter = rememberVectorPainter(Icons.Default.SubdirectoryArrowRight)
    val statusPainter =
            rememberVectorPainter(
                if (isSuccess) Icons.Default.Check else Icons.Default.Close
            )
    val copyPainter = rememberVectorPainter(Icons.Default.ContentCopy)

    val summaryColor =
            if (isSuccess) MaterialTheme.colorScheme.onSurface.copy(alpha = 0.8f)
            else MaterialTheme.colorScheme.error.copy(alpha = 0.8f)
    val summaryStyle = MaterialTheme.typography.bodySmall.copy(color = summaryColor)
    val leadingTint =
            if (isSuccess) MaterialTheme.colorScheme.primary.copy(alpha = 0.7f)
            else MaterialTheme.colorScheme.error.copy(alpha = 0.7f)
    val statusTint =
            if (isSuccess) MaterialTheme.colorScheme.primary
            else MaterialTheme.colorScheme.error
    val actionTint = MaterialTheme.colorScheme.primary.copy(alpha = 0.6f)

    val rowInteractionSource = remember { MutableInteractionSource() }
    // A separate interaction source, so a press on the copy area drives only the copy area's
    // ripple and not the row's.
    val actionInteractionSource = remember { MutableInteractionSource() }

    // The ripple is attached through indication() on the row source while clickable gets
    // indication = null, so presses anywhere on the row drive that ripple. Without onClick, only
    // the description is exposed.
    val rowClickableModifier =
            if (onClick != null) {
                Modifier
                    .semantics {
                        contentDescription = semanticDescription
                        role = Role.Button
                    }
                    .indication(rowInteractionSource, ripple())
                    .clickable(
                        interactionSource = rowInteractionSource,
                        indication = null,
                        role = Role.Button,
                        onClick = onClick
                    )
            } else {
                Modifier.semantics { contentDescription = semanticDescription }
            }

    BoxWithConstraints(
            modifier = modifier.fillMaxWidth().then(rowClickableModifier)
    ) {
        val widthPx = with(density) { maxWidth.roundToPx() }.coerceAtLeast(1)
        val indentStartPx = with(density) { 24.dp.roundToPx() }
        val endPaddingPx = with(density) { 16.dp.roundToPx() }
        val verticalInsetPx = with(density) { 2.dp.roundToPx() }
        val leadingIconSizePx = with(density) { 18.dp.roundToPx().toFloat() }
        val statusIconSizePx = with(density) { 14.dp.roundToPx().toFloat() }
        val spacingPx = with(density) { 8.dp.roundToPx().toFloat() }
        // The 24dp action area is reserved only when a copy handler exists. Otherwise it is 0, so
        // the summary gains that width and the row height is not raised to fit it.
        val actionAreaWidthPx = if (onCopyClick != null) with(density) { 24.dp.roundToPx() } else 0
        val actionIconSizePx = with(density) { 14.dp.roundToPx().toFloat() }

        // At density 2 with an 800px row the deductions are 48 indent, 32 end padding, 36 arrow,
        // 16 gap, 28 status icon, 16 gap and 48 action area. That totals 224, leaving 576px for
        // the summary, and the result never goes below 0.
        val summaryWidth =
                (
                                widthPx -
                                        indentStartPx -
                                        endPaddingPx -
                                        leadingIconSizePx.toInt() -
                                        spacingPx.toInt() -
                                        statusIconSizePx.toInt() -
                                        spacingPx.toInt() -
                                        actionAreaWidthPx
                        ).coerceAtLeast(0)

        val summaryTextLayout =
                remember(summary, summaryStyle, textMeasurer, summaryWidth) {
                    textMeasurer.measure(
                        AnnotatedString(summary),
                        style = summaryStyle,
                        maxLines = 1,
                        overflow = TextOverflow.Ellipsis,
                        constraints = Constraints(maxWidth = summaryWidth)
                    )
                }

        val iconHeight =
                maxOf(leadingIconSizePx.toInt(), statusIconSizePx.toInt())
        // The action area width also counts as a height, so with a copy handler the band is at
        // least 24dp tall and the copy target is at least that square. A 2dp inset is then added
        // above and below.
        val contentHeight =
                maxOf(iconHeight, summaryTextLayout.size.height, actionAreaWidthPx)
        val canvasHeight = verticalInsetPx * 2 + contentHeight
        // The copy area is right-aligned just inside the end padding. In the 800px example it
        // starts at 800 - 32 - 48 = 720px.
        val actionAreaOffsetX = widthPx - endPaddingPx - actionAreaWidthPx

        // The Box gives the Canvas and the copy overlay the same fixed height, so the overlay's
        // fillMaxHeight covers the whole row height.
        Box(modifier = Modifier.fillMaxWidth().height(with(density) { canvasHeight.toDp() })) {
            Canvas(
                    modifier = Modifier.fillMaxWidth().fillMaxHeight(),
                    onDraw = {
                        val startY = verticalInsetPx.toFloat()
                        val leadingY =
                                startY + (contentHeight - leadingIconSizePx) / 2f
                        translate(left = indentStartPx.toFloat(), top = leadingY) {
                            with(leadingPainter) {
                                draw(
                                    size = Size(leadingIconSizePx, leadingIconSizePx),
                                    colorFilter =
                                        ColorFilter.tint(leadingTint)
                                )
                            }
                        }

                        val statusX = indentStartPx.toFloat() + leadingIconSizePx + spacingPx
                        val statusY = startY + (contentHeight - statusIconSizePx) / 2f
                        translate(left = statusX, top = statusY) {
                            with(statusPainter) {
                                draw(
                                    size = Size(statusIconSizePx, statusIconSizePx),
                                    colorFilter = ColorFilter.tint(statusTint)
                                )
                            }
                        }

                        val summaryX = statusX + statusIconSizePx + spacingPx
                        val summaryY =
                                startY + (contentHeight - summaryTextLayout.size.height) / 2f
                        drawText(summaryTextLayout, topLeft = Offset(summaryX, summaryY))

                        if (onCopyClick != null) {
                            // The copy icon is centred horizontally in the action area. In the
                            // example that is 720 + (48 - 28) / 2 = 730px.
                            val iconX = actionAreaOffsetX + (actionAreaWidthPx - actionIconSizePx) / 2f
                            val iconY = startY + (contentHeight - actionIconSizePx) / 2f
                            translate(left = iconX, top = iconY) {
                                with(copyPainter) {
                                    draw(
                                        size = Size(actionIconSizePx, actionIconSizePx),
                                        colorFilter = ColorFilter.tint(actionTint)
                                    )
                                }
                            }
                        }
                    }
            )

            // An invisible Box placed over the drawn copy icon, declared after the Canvas so it
            // sits on top and takes taps in that area. It has its own "copy" description and an
            // unbounded ripple, which may spread past its 24dp width.
            if (onCopyClick != null && actionAreaWidthPx > 0) {
                Box(
                    modifier = Modifier
                        .offset(x = with(density) { actionAreaOffsetX.toDp() }, y = 0.dp)
                        .width(with(density) { actionAreaWidthPx.toDp() })
                        .fillMaxHeight()
                        .semantics {
                            contentDescription = "$semanticDescription, copy"
                            role = Role.Button
                        }
                        .indication(actionInteractionSource, ripple(bounded = false))
                        .clickable(
                            interactionSource = actionInteractionSource,
                            indication = null,
                            role = Role.Button,
                            onClick = onCopyClick
                        )
                )
            }
        }
    }
}

/**
 * Draws wrapped, multi-line text inside a rounded card with a background fill and a 1dp border.
 * The card grows to the text height, and this row has no click handling.
 */
@Composable
fun CanvasStatusCard(
    text: String,
    textColor: Color,
    backgroundColor: Color,
    borderColor: Color,
    modifier: Modifier = Modifier
) {
    val density = LocalDensity.current
    val textMeasurer = rememberTextMeasurer()
    val textStyle = MaterialTheme.typography.bodySmall.copy(color = textColor)

    BoxWithConstraints(modifier = modifier.fillMaxWidth()) {
        val widthPx = with(density) { maxWidth.roundToPx() }.coerceAtLeast(1)
        val paddingHorizontalPx = with(density) { 12.dp.roundToPx() }
        val paddingVerticalPx = with(density) { 12.dp.roundToPx() }
        val cardVerticalPaddingPx = with(density) { 4.dp.roundToPx() }
        // widthPx is among the keys, so the text wraps again whenever the available width changes.
        // The wrap width is the row width minus 12dp on each side, never below 0.
        val textLayout =
                remember(text, textStyle, textMeasurer, widthPx, paddingHorizontalPx) {
                    textMeasurer.measure(
                        AnnotatedString(text),
                        style = textStyle,
                        constraints =
                            Constraints(maxWidth = (widthPx - paddingHorizontalPx * 2).coerceAtLeast(0))
                    )
                }

        val textHeight = textLayout.size.height
        // The card is the text plus 12dp above and below. The Canvas adds another 4dp above and
        // below the card, and the card is drawn starting at that 4dp offset.
        val cardHeight = textHeight + paddingVerticalPx * 2
        val canvasHeight = cardVerticalPaddingPx * 2 + cardHeight
        val cornerRadiusPx = with(density) { 8.dp.toPx() }
        val borderWidthPx = with(density) { 1.dp.toPx() }

        // The fill is painted first and the stroke second with the same rectangle and radius, so
        // the border lies over the fill edge. The text is inset by the padding from the card's
        // top-left corner.
        Canvas(
                modifier = Modifier.fillMaxWidth().height(with(density) { canvasHeight.toDp() }),
                onDraw = {
                    val startY = cardVerticalPaddingPx.toFloat()
                    drawRoundRect(
                        color = backgroundColor,
                        topLeft = Offset(0f, startY),
                        size = Size(size.width, cardHeight.toFloat()),
                        cornerRadius = CornerRadius(cornerRadiusPx, cornerRadiusPx)
                    )
                    drawRoundRect(
                        color = borderColor,
                        topLeft = Offset(0f, startY),
                        size = Size(size.width, cardHeight.toFloat()),
                        cornerRadius = CornerRadius(cornerRadiusPx, cornerRadiusPx),
                        style = Stroke(width = borderWidthPx)
                    )
                    drawText(
                        textLayout,
                        topLeft = Offset(paddingHorizontalPx.toFloat(), paddingVerticalPx + startY)
                    )
                }
        )
    }
}

/**
 * Draws a one-line error-coloured message after a thin vertical indicator. Unlike the other rows
 * it sets no contentDescription, and it adds the Button role and click handling only when onClick
 * is given.
 */
@Composable
fun CanvasWarningStatusRow(
    summaryText: String,
    modifier: Modifier = Modifier,
    onClick: (() -> Unit)? = null
) {
    val density = LocalDensity.current
    val textMeasurer = rememberTextMeasurer()
    val indicatorColor = MaterialTheme.colorScheme.error.copy(alpha = 0.7f)
    val textColor = MaterialTheme.colorScheme.error.copy(alpha = 0.9f)
    val textStyle = MaterialTheme.typography.bodySmall.copy(color = textColor)

    val interactionSource = remember { MutableInteractionSource() }
    val clickableModifier =
            if (onClick != null) {
                Modifier
                    .semantics {
                        role = Role.Button
                    }
                    .clickable(
                        interactionSource = interactionSource,
                        indication = ripple(),
                        role = Role.Button,
                        onClick = onClick
                    )
            } else {
                // With no onClick the row gets no extra modifier at all, so it is neither
                // clickable nor given a role.
                Modifier
            }

    BoxWithConstraints(modifier = modifier.fillMaxWidth().then(clickableModifier)) {
        val widthPx = with(density) { maxWidth.roundToPx() }.coerceAtLeast(1)
        val indicatorWidthPx = with(density) { 2.dp.toPx() }
        val indicatorHeightPx = with(density) { 16.dp.toPx() }
        val spacingPx = with(density) { 8.dp.roundToPx().toFloat() }
        val rowPaddingVerticalPx = with(density) { 6.dp.roundToPx() }

        // The text may use the row width minus the 2dp indicator and the 8dp gap. The indicator
        // and gap values are remember keys too, so a density change measures the text again.
        val textLayout =
                remember(summaryText, textStyle, textMeasurer, widthPx, spacingPx, indicatorWidthPx) {
                    textMeasurer.measure(
                        AnnotatedString(summaryText),
                        style = textStyle,
                        maxLines = 1,
                        overflow = TextOverflow.Ellipsis,
                        constraints =
                            Constraints(
                                maxWidth =
                                    (widthPx - indicatorWidthPx.toInt() - spacingPx.toInt()).coerceAtLeast(0)
                            )
                    )
                }

        // The band is at least as tall as the 16dp indicator even for short text, and 6dp of
        // padding is added above and below.
        val contentHeight =
                maxOf(indicatorHeightPx.toInt(), textLayout.size.height)
        val canvasHeight = rowPaddingVerticalPx * 2 + contentHeight
        // A radius far beyond half of the 2dp indicator width, so the indicator's ends are drawn
        // fully rounded.
        val indicatorCornerRadiusPx = with(density) { 999.dp.toPx() }

        Canvas(
                modifier = Modifier.fillMaxWidth().height(with(density) { canvasHeight.toDp() }),
                onDraw = {
                    val startY = rowPaddingVerticalPx.toFloat()
                    val indicatorY = startY + (contentHeight - indicatorHeightPx) / 2f
                    drawRoundRect(
                        color = indicatorColor,
                        topLeft = Offset(0f, indicatorY),
                        size = Size(indicatorWidthPx, indicatorHeightPx),
                        cornerRadius = CornerRadius(indicatorCornerRadiusPx)
                    )

                    val textX = indicatorWidthPx + spacingPx
                    val textY = startY + (contentHeight - textLayout.size.height) / 2f
                    drawText(textLayout, topLeft = Offset(textX, textY))
                }
        )
    }
}
