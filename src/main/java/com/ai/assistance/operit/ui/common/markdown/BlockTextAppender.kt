/*
 * Appends each received string, unchanged, to the StringBuilder passed in at construction.
 */
package com.ai.assistance.operit.ui.common.markdown

internal class BlockTextAppender(
    private val blockTextBuilder: StringBuilder
) {
    suspend operator fun invoke(content: String) {
        blockTextBuilder.append(content)
    }
}
