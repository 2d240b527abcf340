package com.ai.assistance.operit.data.model

/** What the chat currently talks as: one character card or a character group. */
sealed class ActivePrompt {
    data class CharacterCard(val id: String) : ActivePrompt()
    data class CharacterGroup(val id: String) : ActivePrompt()
}
