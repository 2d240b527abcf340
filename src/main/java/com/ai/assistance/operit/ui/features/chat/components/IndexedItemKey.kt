/*
 * Does the same index-to-item lookup as IndexedContentType, but applies a key selector to the
 * item.
 */
package com.ai.assistance.operit.ui.features.chat.components

private class IndexedItemKey<T>(
    private val keySelector: (T) -> Any?,
    private val items: List<T>
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = keySelector(items[index])
}
