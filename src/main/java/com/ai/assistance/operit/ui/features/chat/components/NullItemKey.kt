/*
 * Function object that ignores its argument and always returns null.
 */
package com.ai.assistance.operit.ui.features.chat.components

private object NullItemKey : (Any?) -> Any? {
    override fun invoke(item: Any?): Any? = null
}
