/*
 * Maps the chats table to ChatEntity through ChatDatabase. Lists come from observe flows, which
 * query again after every write. Single lookups use read, and every change runs inside one write
 * transaction. insertChat and toChat both depend on the column order created in
 * ChatDatabase.onCreate, so adding or moving a column means updating both together.
 */
package com.ai.assistance.operit.data.dao

import android.database.Cursor
import com.ai.assistance.operit.data.model.ChatEntity
import kotlinx.coroutines.flow.Flow

/** Chat rows: list, branches, insert, rename, delete and character bindings. */
class ChatDao(private val db: ChatDatabase) {
    /**
     * Chats updated most recently come first. The flow emits again after any write to the
     * database, not only after writes to chats.
     */
    fun getAllChats(): Flow<List<ChatEntity>> = db.observe("$SELECT ORDER BY updatedAt DESC", row = ::toChat)

    fun getBranches(parentChatId: String): Flow<List<ChatEntity>> =
        db.observe("$SELECT WHERE parentChatId = ? ORDER BY createdAt", parentChatId, row = ::toChat)

    suspend fun getChatById(chatId: String): ChatEntity? =
        db.read("$SELECT WHERE id = ?", chatId, row = ::toChat).firstOrNull()

    suspend fun insertChat(chat: ChatEntity) {
        db.write {
            // Values bind by position in the table's column order. A chat whose id already exists
            // has its whole row replaced, and locked and pinned are stored as 1 or 0.
            change(
                "INSERT OR REPLACE INTO chats VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)",
                chat.id, chat.title, chat.createdAt, chat.updatedAt, chat.inputTokens, chat.outputTokens,
                chat.currentWindowSize, chat.group, chat.displayOrder, chat.workspace, chat.parentChatId,
                chat.characterCardName, chat.characterGroupId, chat.locked, chat.pinned,
            )
        }
    }

    /**
     * Returns 0 when no chat has that id.
     */
    suspend fun updateChatTitle(chatId: String, title: String, updatedAt: Long): Int =
        db.write { change("UPDATE chats SET title = ?, updatedAt = ? WHERE id = ?", title, updatedAt, chatId) }

    /** Deletes the chats matching [where] with their messages and variants; returns the chats deleted. */
    private suspend fun deleteChatsWhere(where: String, arg: String): Int =
        db.write {
            // The id subquery is inlined into the first two deletes, so the chats rows must go
            // last: deleting them first would leave the subqueries empty and the messages behind.
            // The one arg binds the single placeholder in each statement, and the last count is
            // the one write returns.
            val ids = "SELECT id FROM chats WHERE $where"
            change("DELETE FROM message_variants WHERE chatId IN ($ids)", arg)
            change("DELETE FROM messages WHERE chatId IN ($ids)", arg)
            change("DELETE FROM chats WHERE $where", arg)
        }

    suspend fun deleteChat(chatId: String): Int = deleteChatsWhere("id = ?", chatId)

    suspend fun deleteChatsByCharacterCardName(characterCardName: String): Int =
        deleteChatsWhere("characterCardName = ?", characterCardName)

    /**
     * Only chats with no card set are changed; chats already bound to another card keep it.
     */
    suspend fun assignCharacterCardToUnbound(target: String): Int =
        db.write { change("UPDATE chats SET characterCardName = ? WHERE characterCardName IS NULL", target) }

    suspend fun renameCharacterCardBinding(source: String, target: String): Int =
        db.write { change("UPDATE chats SET characterCardName = ? WHERE characterCardName = ?", target, source) }

    suspend fun assignCharacterGroupToUnbound(target: String): Int =
        db.write { change("UPDATE chats SET characterGroupId = ? WHERE characterGroupId IS NULL", target) }

    suspend fun renameCharacterGroupBinding(source: String, target: String): Int =
        db.write { change("UPDATE chats SET characterGroupId = ? WHERE characterGroupId = ?", target, source) }

    private companion object {
        const val SELECT = "SELECT * FROM chats"

        /**
         * Indexes follow the chats column order. Index 7 is the chat_group column, and the stored
         * 0/1 integers become locked and pinned.
         */
        fun toChat(c: Cursor) =
            ChatEntity(
                id = c.getString(0), title = c.getString(1), createdAt = c.getLong(2), updatedAt = c.getLong(3),
                inputTokens = c.getInt(4), outputTokens = c.getInt(5), currentWindowSize = c.getInt(6),
                group = c.getString(7), displayOrder = c.getLong(8), workspace = c.getString(9),
                parentChatId = c.getString(10), characterCardName = c.getString(11),
                characterGroupId = c.getString(12), locked = c.getInt(13) != 0, pinned = c.getInt(14) != 0,
            )
    }
}
