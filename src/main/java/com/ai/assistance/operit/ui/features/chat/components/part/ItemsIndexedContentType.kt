package com.ai.assistance.operit.ui.features.chat.components.part

class ItemsIndexedContentType(
    private val items: List<*>
) : (Int) -> Any? {
    /**
     * Still throws on an out-of-range index, because the item is read.
     */
    override fun invoke(index: Int): Any? {
        // The item is read but unused; every item has the same (null) content type.
        items[index]
        return null
    }
}
