/*
 * Streams the body of one XML-like tag to a collector. Characters up to the first '>' are dropped,
 * and the end tag itself is never emitted. State is kept in the refs and tailBuffer, so a tag
 * split across chunks is still found.
 */
package com.ai.assistance.operit.ui.common.composedsl

import com.ai.assistance.operit.util.stream.StreamCollector
import kotlin.jvm.internal.Ref

internal suspend fun composeDslXmlTagBodyCollector(
    chunk: String,
    reachedEndTag: Ref.BooleanRef,
    startTagClosed: Ref.BooleanRef,
    tailBuffer: StringBuilder,
    endTag: String,
    collector: StreamCollector<Char>
) {
    chunk.forEach { char ->
        if (reachedEndTag.element) {
            return@forEach
        }
        if (!startTagClosed.element) {
            if (char == '>') {
                startTagClosed.element = true
            }
            return@forEach
        }

        // Hold back as many characters as the end tag has, so the end tag itself is never emitted.
        tailBuffer.append(char)
        // With endTag "</a>", the input "hi</a>" emits h and then i. After that the buffer equals
        // the tag and is cleared.
        while (tailBuffer.length > endTag.length) {
            collector.emit(tailBuffer[0])
            tailBuffer.deleteCharAt(0)
        }
        if (tailBuffer.length == endTag.length && tailBuffer.toString() == endTag) {
            tailBuffer.setLength(0)
            reachedEndTag.element = true
        }
    }
}
