package com.ai.assistance.operit.api.chat

/** Which chat runtime an app instance uses: the app's own, or the one of a workspace it is embedded in. */
enum class ChatRuntimeSlot { MAIN, WORKSPACE }
