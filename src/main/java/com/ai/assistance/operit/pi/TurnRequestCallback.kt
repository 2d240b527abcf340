package com.ai.assistance.operit.pi

// Default text handler for a turn request; ignores every chunk.
internal val turnRequestCallback: suspend (String) -> Unit = {}
