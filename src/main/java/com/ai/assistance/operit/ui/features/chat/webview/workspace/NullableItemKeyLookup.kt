package com.ai.assistance.operit.ui.features.chat.webview.workspace

/**
 * Reads items[position] and returns whatever key yields for it, which may be null.
 */
class NullableItemKeyLookup(
    private val key: (Any?) -> Any?,
    private val items: List<Any?>,
) : (Int) -> Any? {
    override fun invoke(position: Int): Any? {
        return key(items[position])
    }
}
