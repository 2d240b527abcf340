/*
 * Orders memories by title, ignoring case, so "apple" comes before "Banana".
 */
package com.ai.assistance.operit.provider

import com.ai.assistance.operit.data.model.Memory

internal val memoryTitleComparator = Comparator<Memory> { a, b ->
    compareValues(a.title.lowercase(), b.title.lowercase())
}
