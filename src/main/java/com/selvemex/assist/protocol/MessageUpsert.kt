/*
 * Serializable assist message, tagged "message_upsert", that delivers one conversation message for
 * a chat and checks its fields on construction.
 */
package com.selvemex.assist.protocol

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("message_upsert")
data class MessageUpsert(
    val chatId: String,
    val message: ConversationMessage,
    override val version: Int = 1,
) : AssistMessage {
    /**
     * Runs on every construction, deserialized instances included, so the version and chat id are
     * checked before the object is used.
     */
    init {
        requireVersion(version)
        requireIdentifier(chatId, "chat id")
    }
}
