package com.ai.assistance.operit.ui.features.chat.webview.workspace

/**
 * Singleton function returning null for every item, including a null item.
 */
object NullItemLookupAlt : (Any?) -> Any? {
    override fun invoke(item: Any?): Any? {
        return null
    }
}
