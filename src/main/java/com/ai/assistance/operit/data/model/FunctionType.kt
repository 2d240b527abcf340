package com.ai.assistance.operit.data.model

/** The jobs that each get their own model configuration. */
enum class FunctionType {
    CHAT
}
