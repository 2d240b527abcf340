package com.ai.assistance.operit.ui.features.chat.components.part

import com.ai.assistance.operit.util.stream.Stream
import com.ai.assistance.operit.util.stream.StreamCollector

import kotlin.jvm.internal.Ref

private suspend fun StreamCollector<Char>.emitThinkMarkdownChars(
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
