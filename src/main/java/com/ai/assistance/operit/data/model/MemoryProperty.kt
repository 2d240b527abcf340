package com.ai.assistance.operit.data.model

/** ObjectBox entity for a key/value pair. */
class MemoryProperty(var id: Long = 0, var key: String? = null, var value: String? = null)
