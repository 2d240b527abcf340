/*
 * Wraps an (index, item) key function as an index-only lookup.
 */
package com.ai.assistance.operit.ui.features.chat.components.part

class ItemsIndexedKey(
    private val key: (Int, Any?) -> Any,
    private val items: List<*>
) : (Int) -> Any {
    /**
     * Out-of-range indexes throw when the list is read.
     */
    override fun invoke(index: Int): Any = key(index, items[index])
}
