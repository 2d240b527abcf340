/*
 * Colours one line of XML-like text: leading spaces and tabs pass through unstyled, then one
 * character-by-character pass uses the inTag and inQuote flags to pick each colour.
 */
package com.ai.assistance.operit.ui.features.chat.components.part

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.withStyle

internal suspend fun formattedXmlText(text: String): AnnotatedString = buildAnnotatedString {
    val cleanText = text.trimEnd()
    // For "  <a>\n", trimEnd drops the newline, giving indent "  " and line "<a>".
    val indent = cleanText.takeWhile { it == ' ' || it == '\t' }
    val line = cleanText.drop(indent.length)

    if (indent.isNotEmpty()) {
        append(indent)
    }

    // Text that does not start with '<', or has no '>', is appended without colour.
    if (!line.startsWith("<") || !line.contains(">")) {
        append(line)
        return@buildAnnotatedString
    }

    // 逐字符跟踪标签和属性值状态进行着色
    var inTag = false
    var inQuote = false

    for (c in line) {
        when {
            c == '<' -> {
                inTag = true
                withStyle(SpanStyle(color = Color(0xFF9C27B0))) { append(c) }
            }
            c == '>' -> {
                inTag = false
                withStyle(SpanStyle(color = Color(0xFF9C27B0))) { append(c) }
            }
            c == '=' -> {
                withStyle(SpanStyle(color = Color(0xFF757575))) { append(c) }
            }
            c == '"' -> {
                if (inTag) {
                    withStyle(SpanStyle(color = Color(0xFF4CAF50))) { append(c) }
                } else {
                    append(c)
                }
                // The flag flips on every double quote, even one outside a tag.
                inQuote = !inQuote
            }
            // This check comes before the inQuote check, so letters and digits in a quoted value
            // inside a tag get the tag colour. Only other characters in the quotes get the value
            // colour.
            inTag && c.isLetterOrDigit() -> {
                withStyle(SpanStyle(color = Color(0xFF2196F3))) { append(c) }
            }
            inQuote -> {
                // 在引号内的内容
                withStyle(SpanStyle(color = Color(0xFF4CAF50))) { append(c) }
            }
            else -> {
                append(c)
            }
        }
    }
}
