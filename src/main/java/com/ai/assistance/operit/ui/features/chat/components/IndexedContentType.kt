/*
 * Turns a per-item selector into a function of list index by reading items[index]; an out-of-range
 * index throws.
 */
package com.ai.assistance.operit.ui.features.chat.components

private class IndexedContentType<T>(
    private val contentTypeSelector: (T) -> Any?,
    private val items: List<T>
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = contentTypeSelector(items[index])
}
