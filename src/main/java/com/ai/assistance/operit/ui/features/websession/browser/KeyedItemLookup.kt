/*
 * Turns a per-item key function into an index lookup that reads from a fixed item list.
 */
package com.ai.assistance.operit.ui.features.websession.browser

class KeyedItemLookup(
    private val key: (Any?) -> Any?,
    private val items: List<Any?>
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? {
        return key(items[index])
    }
}
