/*
 * Sorts list items by name regardless of case, lowercasing with Locale.ROOT so the order does not
 * change with the device language.
 */
package com.ai.assistance.operit.core.tools.defaultTool.websession.userscript.storage

import com.ai.assistance.operit.core.tools.defaultTool.websession.userscript.UserscriptListItem
import java.util.Locale

private class ScriptNameComparator :
    Comparator<UserscriptListItem> {
    override fun compare(
        a: UserscriptListItem,
        b: UserscriptListItem
    ): Int = compareValues(a.name.lowercase(Locale.ROOT), b.name.lowercase(Locale.ROOT))
}
