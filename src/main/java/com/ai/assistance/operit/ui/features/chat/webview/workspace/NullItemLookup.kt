package com.ai.assistance.operit.ui.features.chat.webview.workspace

/**
 * Stateless function object that ignores its argument and always returns null.
 */
object NullItemLookup : (Any?) -> Any? {
    override fun invoke(item: Any?): Any? {
        return null
    }
}
