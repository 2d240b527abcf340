package com.ai.assistance.operit.data.model

import io.objectbox.BoxStore
import io.objectbox.relation.ToOne

/** ObjectBox entity for a typed, weighted edge from one memory to another. */
class MemoryLink(
    var id: Long = 0,
    var type: String = "",
    var weight: Float = 1.0f,
    var description: String = ""
) {
    @JvmField var source: ToOne<Memory> = ToOne(this, MemoryLink_.source)

    @JvmField var target: ToOne<Memory> = ToOne(this, MemoryLink_.target)

    @JvmField @Transient var __boxStore: BoxStore? = null
}
