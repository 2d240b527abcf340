/*
 * Drains a whole character stream into the shared auto-read buffer, calling tryFlushAutoRead after
 * each character. It works like the single-character handler, but one invoke covers the full
 * stream instead of one character. The buffer and Ref flags are shared objects, so their state
 * persists between characters and is visible to other holders.
 */
package com.ai.assistance.operit.services.core

import com.ai.assistance.operit.util.stream.Stream
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope

internal class AutoReadCollectHandler(
        private val stream: Stream<Char>,
        private val autoReadBuffer: StringBuilder,
        private val delegate: MessageProcessingDelegate,
        private val isWaifuModeEnabled: Ref.BooleanRef,
        private val isFirstAutoReadSegment: Ref.BooleanRef,
        private val didStreamAutoRead: Ref.BooleanRef
) {
        suspend operator fun invoke(scope: CoroutineScope) {
                // invoke suspends here until the stream finishes collecting, so callers resume
                // only after the last character has been appended and processed.
                stream.collect { c ->
                        autoReadBuffer.append(c)
                        // The flush is attempted after every character. Buffered text therefore
                        // never waits for the stream to end before tryFlushAutoRead can see it.
                        tryFlushAutoRead(
                                delegate = delegate,
                                isWaifuModeEnabled = isWaifuModeEnabled,
                                autoReadBuffer = autoReadBuffer,
                                isFirstAutoReadSegment = isFirstAutoReadSegment,
                                didStreamAutoRead = didStreamAutoRead
                        )
                }
        }
}
