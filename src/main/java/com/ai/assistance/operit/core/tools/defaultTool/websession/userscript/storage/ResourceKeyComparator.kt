/*
 * Orders resource entities by resourceKey in natural ascending order through compareValues.
 */
package com.ai.assistance.operit.core.tools.defaultTool.websession.userscript.storage

internal class ResourceKeyComparator :
    Comparator<UserscriptResourceEntity> {
    override fun compare(
        a: UserscriptResourceEntity,
        b: UserscriptResourceEntity
    ): Int = compareValues(a.resourceKey, b.resourceKey)
}
