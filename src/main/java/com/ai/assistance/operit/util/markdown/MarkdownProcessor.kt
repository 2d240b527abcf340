/*
 * Turns text into streams of single characters: one string is emitted char by char, and a stream
 * of strings is flattened in order into one char stream.
 */
package com.ai.assistance.operit.util.markdown

import com.ai.assistance.operit.util.stream.Stream
import com.ai.assistance.operit.util.stream.TextStreamEventCarrier
import com.ai.assistance.operit.util.stream.stream
import com.ai.assistance.operit.util.stream.withTextEventChannel

/**
 * 将 String 转换为字符流
 * @return Stream<Char>
 */
fun String.toCharStream(): Stream<Char> {
    return stream {
        this@toCharStream.forEach { char ->
            emit(char)
        }
    }
}

/**
 * 将字符串流转换为字符流
 * 支持事件通道传播
 * @return Stream<Char>
 */
fun Stream<String>.toCharStream(): Stream<Char> {
    val charStream = stream<Char> {
        this@toCharStream.collect { str ->
            str.forEach { char ->
                emit(char)
            }
        }
    }
    // A source that carries a text event channel gets the same channel attached to the flattened
    // stream, while a plain source returns the flattened stream unwrapped.
    return when (this) {
        is TextStreamEventCarrier -> charStream.withTextEventChannel(eventChannel)
        else -> charStream
    }
}
