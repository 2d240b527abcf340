package com.ai.assistance.operit.ui.features.chat.components.part

import com.ai.assistance.operit.util.stream.Stream
import com.ai.assistance.operit.util.stream.StreamCollector
import kotlin.jvm.internal.Ref

internal suspend fun emitThinkMarkdownChars(
    chunk: String,
    endedRef: Ref.BooleanRef,
    startClosedRef: Ref.BooleanRef,
    tail: StringBuilder,
    endTag: String,
    collector: StreamCollector<Char>
) {
    // We parse char by char to:
    // 1) Skip until we see the end of the opening tag, i.e. the first `>`.
    // 2) Stop when we see the end tag (we keep a tail buffer so the closing tag never leaks).
    for (ch in chunk) {
        // The refs and tail carry parser state across calls, so a tag split between chunks is
        // still handled.
        if (endedRef.element) return
        if (!startClosedRef.element) {
            if (ch == '>') {
                startClosedRef.element = true
            }
            continue
        }

        tail.append(ch)
        // Only the last endTag.length chars can still be the start of the end tag, so anything
        // older is emitted.
        while (tail.length > endTag.length) {
            collector.emit(tail[0])
            tail.deleteCharAt(0)
        }
        // Chars held in tail when input stops are never emitted here.
        if (tail.length == endTag.length && tail.toString() == endTag) {
            tail.setLength(0)
            endedRef.element = true
            return
        }
    }
}

/** Feeds each chunk of an XML block to [emitThinkMarkdownChars], which emits the text between the tags. */
internal fun thinkTagCollector(
    tailBuffer: StringBuilder,
    endTag: String,
    collector: StreamCollector<Char>,
    startTagClosed: Ref.BooleanRef,
    reachedEndTag: Ref.BooleanRef
): StreamCollector<String> =
    StreamCollector { chunk -> emitThinkMarkdownChars(chunk, reachedEndTag, startTagClosed, tailBuffer, endTag, collector) }

/** Emits the text inside the `<[tagName]>` block that [xmlStream] carries, without its tags. */
internal suspend fun StreamCollector<Char>.emitThinkMarkdownChars(
    tagName: String,
    xmlStream: Stream<String>
) {
    // Built from tagName, so a tagName of "think" gives "</think>".
    val endTag = "</$tagName>"
    // These holders and the buffer are shared with thinkTagCollector, so its state is still
    // readable here after collect returns.
    val reachedEndTag = Ref.BooleanRef()
    val startTagClosed = Ref.BooleanRef()
    val tailBuffer = StringBuilder()

    xmlStream.collect(
        thinkTagCollector(
            tailBuffer = tailBuffer,
            endTag = endTag,
            collector = this,
            startTagClosed = startTagClosed,
            reachedEndTag = reachedEndTag
        )
    )

    // The closing tag never arrived: flush whatever is still held back.
    if (!reachedEndTag.element && tailBuffer.isNotEmpty()) {
        for (char in tailBuffer.toString()) {
            emit(char)
        }
    }
}
