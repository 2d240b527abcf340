/*
 * Returns the non-null key produced for items[position], narrowing invoke's return type to Any.
 */
package com.ai.assistance.operit.ui.features.chat.webview.workspace

class ItemKeyLookup(
    private val key: (Any?) -> Any,
    private val items: List<Any?>,
) : (Int) -> Any? {
    override fun invoke(position: Int): Any {
        return key(items[position])
    }
}
