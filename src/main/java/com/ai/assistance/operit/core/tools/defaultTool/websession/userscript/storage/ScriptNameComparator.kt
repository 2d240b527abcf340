package com.ai.assistance.operit.core.tools.defaultTool.websession.userscript.storage

import java.util.Locale

/**
 * Compares names case-insensitively. Locale.ROOT keeps the result independent of device locale.
 * Names differing only in case compare as equal.
 */
private class ScriptNameComparator :
    Comparator<com.ai.assistance.operit.core.tools.defaultTool.websession.userscript.UserscriptListItem> {
    override fun compare(
        a: com.ai.assistance.operit.core.tools.defaultTool.websession.userscript.UserscriptListItem,
        b: com.ai.assistance.operit.core.tools.defaultTool.websession.userscript.UserscriptListItem
    ): Int = compareValues(a.name.lowercase(Locale.ROOT), b.name.lowercase(Locale.ROOT))
}
