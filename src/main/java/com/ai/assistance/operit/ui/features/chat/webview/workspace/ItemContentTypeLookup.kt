/*
 * Maps a list position to the content type of items[position]; an invalid position throws.
 */
package com.ai.assistance.operit.ui.features.chat.webview.workspace

class ItemContentTypeLookup(
    private val contentType: (Any?) -> Any?,
    private val items: List<Any?>,
) : (Int) -> Any? {
    override fun invoke(position: Int): Any? {
        return contentType(items[position])
    }
}
