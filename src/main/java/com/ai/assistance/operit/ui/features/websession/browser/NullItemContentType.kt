package com.ai.assistance.operit.ui.features.websession.browser

// Default per-item content type for lazy items: none.
object NullItemContentType : (Any?) -> Nothing? {
    /**
     * Returns null for every item, including null ones, and never throws.
     */
    override fun invoke(item: Any?): Nothing? = null
}
