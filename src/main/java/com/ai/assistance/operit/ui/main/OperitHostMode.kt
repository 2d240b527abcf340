package com.ai.assistance.operit.ui.main

/** Whether the app runs on its own or inside a host app that opened it. */
enum class OperitHostMode(val isHosted: Boolean) {
    STANDALONE(false),
    HOSTED(true)
}
