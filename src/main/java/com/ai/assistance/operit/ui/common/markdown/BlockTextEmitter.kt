/*
 * Emits the one string given at construction to whichever collector it is invoked with.
 */
package com.ai.assistance.operit.ui.common.markdown

import com.ai.assistance.operit.util.stream.StreamCollector

internal class BlockTextEmitter(
    private val blockText: String
) {
    suspend operator fun invoke(collector: StreamCollector<String>) {
        collector.emit(blockText)
    }
}
