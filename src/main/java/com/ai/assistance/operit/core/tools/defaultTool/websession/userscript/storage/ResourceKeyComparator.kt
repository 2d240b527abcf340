package com.ai.assistance.operit.core.tools.defaultTool.websession.userscript.storage

/**
 * Sorts resource entities by resourceKey in natural order; compareValues places nulls first if the
 * key allows null.
 */
internal class ResourceKeyComparator :
    Comparator<com.ai.assistance.operit.core.tools.defaultTool.websession.userscript.storage.UserscriptResourceEntity> {
    override fun compare(
        a: com.ai.assistance.operit.core.tools.defaultTool.websession.userscript.storage.UserscriptResourceEntity,
        b: com.ai.assistance.operit.core.tools.defaultTool.websession.userscript.storage.UserscriptResourceEntity
    ): Int = compareValues(a.resourceKey, b.resourceKey)
}
