package com.ai.assistance.operit.core.tools.defaultTool.websession.userscript.storage

/**
 * Falls back to comparing id only when the wrapped comparator returns 0, so ties such as
 * same-named items get a stable, deterministic order.
 */
private class ThenByIdComparator(
    private val thenBy: Comparator<com.ai.assistance.operit.core.tools.defaultTool.websession.userscript.UserscriptListItem>
) : Comparator<com.ai.assistance.operit.core.tools.defaultTool.websession.userscript.UserscriptListItem> {
    override fun compare(
        a: com.ai.assistance.operit.core.tools.defaultTool.websession.userscript.UserscriptListItem,
        b: com.ai.assistance.operit.core.tools.defaultTool.websession.userscript.UserscriptListItem
    ): Int {
        val previousCompare = thenBy.compare(a, b)
        return if (previousCompare != 0) {
            previousCompare
        } else {
            compareValues(a.id, b.id)
        }
    }
}
