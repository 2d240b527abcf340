package com.ai.assistance.operit.ui.features.chat.components.part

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
