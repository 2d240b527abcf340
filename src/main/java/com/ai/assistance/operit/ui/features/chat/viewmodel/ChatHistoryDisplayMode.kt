package com.ai.assistance.operit.ui.features.chat.viewmodel

/** How the history selector groups the chats: by their folder, or by the character card or group they are bound to. */
enum class ChatHistoryDisplayMode { BY_FOLDER, BY_CHARACTER }
