package com.ai.assistance.operit.data.model

/** ObjectBox entity for one 0-based chunk of a document memory, owned by memoryId. */
class DocumentChunk(
    var id: Long = 0,
    var memoryId: Long = 0,
    var chunkIndex: Int = 0,
    var content: String = ""
)
