/*
 * Appends each incoming character to a shared auto-read buffer and then gives tryFlushAutoRead a
 * chance to act on it. The buffer and the three Ref flags are held by reference, so state that
 * tryFlushAutoRead changes carries over to the next character.
 */
package com.ai.assistance.operit.services.core

import kotlin.jvm.internal.Ref

internal class AutoReadCharHandler(
        private val autoReadBuffer: StringBuilder,
        private val delegate: MessageProcessingDelegate,
        private val isWaifuModeEnabled: Ref.BooleanRef,
        private val isFirstAutoReadSegment: Ref.BooleanRef,
        private val didStreamAutoRead: Ref.BooleanRef
) {
        /**
         * Each call handles exactly one character, so any flush decision happens after every
         * single append, not once per batch.
         */
        suspend operator fun invoke(c: Char) {
                autoReadBuffer.append(c)
                tryFlushAutoRead(
                        delegate = delegate,
                        isWaifuModeEnabled = isWaifuModeEnabled,
                        autoReadBuffer = autoReadBuffer,
                        isFirstAutoReadSegment = isFirstAutoReadSegment,
                        didStreamAutoRead = didStreamAutoRead
                )
        }
}
