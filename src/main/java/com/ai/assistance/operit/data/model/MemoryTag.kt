package com.ai.assistance.operit.data.model

import io.objectbox.BoxStore
import io.objectbox.relation.ToMany
import io.objectbox.relation.ToOne

/** ObjectBox entity for a tag; tags nest through parent and link to memories many-to-many. */
class MemoryTag(var id: Long = 0, var name: String = "") {
    @JvmField var parent: ToOne<MemoryTag> = ToOne(this, MemoryTag_.parent)

    @JvmField var memories: ToMany<Memory> = ToMany(this, MemoryTag_.memories)

    @JvmField @Transient var __boxStore: BoxStore? = null
}
