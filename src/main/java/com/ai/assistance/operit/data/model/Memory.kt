/*
 * Holds one stored memory: its text, metadata and optional embedding vector. Each constructor
 * default is filled per instance, so each new Memory gets a fresh random uuid and the current
 * time.
 */
package com.ai.assistance.operit.data.model

import io.objectbox.BoxStore
import io.objectbox.relation.ToMany
import java.util.Date
import java.util.UUID

/** ObjectBox entity for one memory; Memory_ and MemoryCursor hold its model and writer. */
class Memory(
    var id: Long = 0,
    var uuid: String = UUID.randomUUID().toString(),
    var title: String = "",
    var content: String = "",
    var contentType: String = "text/plain",
    var source: String = "",
    var folderPath: String? = null,
    var credibility: Float = 0.5f,
    var importance: Float = 0.5f,
    var createdAt: Date = Date(),
    var updatedAt: Date = Date(),
    var embedding: FloatArray? = null,
    var isDocumentNode: Boolean = false
) {
    @JvmField var tags: ToMany<MemoryTag> = ToMany(this, Memory_.tags)

    /**
     * Set by MemoryCursor.put after each write, and marked transient so it is not persisted
     * itself.
     */
    @JvmField @Transient var __boxStore: BoxStore? = null
}
