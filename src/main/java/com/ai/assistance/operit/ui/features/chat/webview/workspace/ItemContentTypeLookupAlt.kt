package com.ai.assistance.operit.ui.features.chat.webview.workspace

/**
 * Looks up the item at the given index and returns whatever contentType yields for it.
 */
class ItemContentTypeLookupAlt(
    private val contentType: (Any?) -> Any?,
    private val items: List<Any?>,
) : (Int) -> Any? {
    override fun invoke(position: Int): Any? {
        return contentType(items[position])
    }
}
