/*
 * Breaks ties left by another item comparator using id, so items that comparator ranks equal still
 * get a deterministic order.
 */
package com.ai.assistance.operit.core.tools.defaultTool.websession.userscript.storage

import com.ai.assistance.operit.core.tools.defaultTool.websession.userscript.UserscriptListItem

private class ThenByIdComparator(
    private val thenBy: Comparator<UserscriptListItem>
) : Comparator<UserscriptListItem> {
    override fun compare(
        a: UserscriptListItem,
        b: UserscriptListItem
    ): Int {
        val previousCompare = thenBy.compare(a, b)
        return if (previousCompare != 0) {
            previousCompare
        } else {
            // For example, two scripts both named "Foo" end up ordered by ascending id.
            compareValues(a.id, b.id)
        }
    }
}
