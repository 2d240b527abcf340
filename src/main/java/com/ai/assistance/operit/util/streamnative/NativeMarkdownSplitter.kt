// Stand-in: the app splits markdown in a native library that is not in this tree; this is the same
// split written in Kotlin. Each group carries its raw text, so the groups joined give back the input.
package com.ai.assistance.operit.util.streamnative

import com.ai.assistance.operit.util.markdown.MarkdownProcessorType
import com.ai.assistance.operit.util.markdown.MarkdownProcessorType.*
import com.ai.assistance.operit.util.stream.Stream
import com.ai.assistance.operit.util.stream.StreamGroup
import com.ai.assistance.operit.util.stream.stream

private val tableSeparator = Regex("""^\s*\|?\s*:?-+:?\s*(\|\s*:?-+:?\s*)*\|?\s*$""")
private val ruleLine = Regex("""^\s*([-*_])(\s*\1){2,}\s*$""")
private val xmlStart = Regex("""^\s*<([A-Za-z][\w-]*)[\s>/]""")

private fun group(tag: MarkdownProcessorType, text: String) = StreamGroup(tag, stream { emit(text) })

private suspend fun Stream<String>.readAll() = StringBuilder().also { text -> collect { text.append(it) } }.toString()

/** Splits markdown text into blocks: fenced code, `$$` LaTeX, tables, rules, `<br>`, XML, headers, quotes, lists, text. */
fun Stream<String>.nativeMarkdownSplitByBlockString(): Stream<StreamGroup<MarkdownProcessorType>> = stream {
    val lines = Regex("[^\n]*\n|[^\n]+$").findAll(readAll()).map { it.value }.toList()
    var i = 0
    // The lines from i up to the first one (after the first) that [ends] (inclusive), or to the end.
    fun takeUntil(ends: (String) -> Boolean): String {
        var j = i + 1
        while (j < lines.size && !ends(lines[j])) j++
        return lines.subList(i, minOf(j + 1, lines.size)).joinToString("").also { i = minOf(j + 1, lines.size) }
    }
    fun takeWhile(type: MarkdownProcessorType, more: (String) -> Boolean): StreamGroup<MarkdownProcessorType> {
        var j = i + 1
        while (j < lines.size && more(lines[j])) j++
        return group(type, lines.subList(i, j).joinToString("")).also { i = j }
    }
    while (i < lines.size) {
        val line = lines[i]
        val trimmed = line.trim()
        val xmlTag = xmlStart.find(line)?.groupValues?.get(1)
        emit(
            when {
                trimmed.startsWith("```") -> group(CODE_BLOCK, takeUntil { it.trim().startsWith("```") })
                trimmed.startsWith("$$") ->
                    if (trimmed.length > 2 && trimmed.endsWith("$$")) group(BLOCK_LATEX, line).also { i++ }
                    else group(BLOCK_LATEX, takeUntil { it.trim().endsWith("$$") })
                Regex("""^<br\s*/?>$""", RegexOption.IGNORE_CASE).matches(trimmed) -> group(HTML_BREAK, line).also { i++ }
                ruleLine.matches(line.trimEnd('\n')) -> group(HORIZONTAL_RULE, line).also { i++ }
                trimmed.startsWith("|") && i + 1 < lines.size && tableSeparator.matches(lines[i + 1].trimEnd('\n')) ->
                    takeWhile(TABLE) { it.trim().startsWith("|") }
                Regex("^#{1,6}\\s").containsMatchIn(trimmed) -> group(HEADER, line).also { i++ }
                trimmed.startsWith(">") -> takeWhile(BLOCK_QUOTE) { it.trim().startsWith(">") }
                Regex("""^\s*[-*+]\s""").containsMatchIn(line) -> takeWhile(UNORDERED_LIST) { Regex("""^(\s*[-*+]\s|\s{2,}\S)""").containsMatchIn(it) }
                Regex("""^\s*\d+[.)]\s""").containsMatchIn(line) -> takeWhile(ORDERED_LIST) { Regex("""^(\s*\d+[.)]\s|\s{2,}\S)""").containsMatchIn(it) }
                xmlTag != null -> group(XML_BLOCK, if ("</$xmlTag>" in line || trimmed.endsWith("/>")) line.also { i++ } else takeUntil { "</$xmlTag>" in it })
                else -> takeWhile(PLAIN_TEXT) { next ->
                    val t = next.trim()
                    !(t.startsWith("```") || t.startsWith("$$") || t.startsWith("|") || t.startsWith(">") || t.startsWith("#") ||
                        t.startsWith("<") || ruleLine.matches(next.trimEnd('\n')) || Regex("""^\s*([-*+]|\d+[.)])\s""").containsMatchIn(next))
                }
            }
        )
    }
}

private val inlinePatterns = listOf(
    INLINE_CODE to Regex("`([^`\n]+)`"),
    BOLD to Regex("""\*\*(.+?)\*\*|__(.+?)__"""),
    STRIKETHROUGH to Regex("~~(.+?)~~"),
    LINK to Regex("""\[([^\]\n]+)]\(([^)\s]+)\)"""),
    INLINE_LATEX to Regex("""\$([^$\n]+)\$"""),
    ITALIC to Regex("""(?<![*\w])\*([^*\n]+)\*(?!\*)|(?<!\w)_([^_\n]+)_(?!\w)""")
)

/**
 * Splits one block's text into inline spans: code, bold, strike-through, links, `$` LaTeX, italics and plain
 * text. A span's group carries its text without the markers; a link's keeps `[text](url)`.
 */
fun Stream<String>.nativeMarkdownSplitByInlineString(): Stream<StreamGroup<MarkdownProcessorType>> = stream {
    val text = readAll()
    var at = 0
    while (at < text.length) {
        val (type, match) = inlinePatterns.mapNotNull { (type, regex) -> regex.find(text, at)?.let { type to it } }
            .minByOrNull { it.second.range.first } ?: (null to null)
        val start = match?.range?.first ?: text.length
        if (start > at) emit(group(PLAIN_TEXT, text.substring(at, start)))
        if (match == null || type == null) break
        val inner = if (type == LINK) match.value else match.groupValues.drop(1).first { it.isNotEmpty() }
        emit(group(type, inner))
        at = match.range.last + 1
    }
}
