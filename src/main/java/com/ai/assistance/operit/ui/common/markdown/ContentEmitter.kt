/*
 * Emits the stored content string once to whichever collector invokes it.
 */
package com.ai.assistance.operit.ui.common.markdown

import com.ai.assistance.operit.util.stream.StreamCollector

internal class ContentEmitter(
    private val content: String
) {
    suspend operator fun invoke(collector: StreamCollector<String>) {
        collector.emit(content)
    }
}
