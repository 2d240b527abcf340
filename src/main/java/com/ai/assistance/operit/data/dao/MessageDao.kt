/*
 * Reads and writes the messages and message_variants tables through ChatDatabase, keyed by chat id
 * and message timestamp. Paging reads fetch a window ascending or descending with a limit. Summary
 * lookups find the latest message whose sender is 'summary', and that timestamp can bound a range
 * read. Previews carry timestamp, sender and the start of the content. Deleting a message removes
 * its variants in the same transaction.
 */
package com.ai.assistance.operit.data.dao

import android.database.Cursor
import com.ai.assistance.operit.data.model.ChatMessageLocatorPreview
import com.ai.assistance.operit.data.model.MessageEntity
import com.ai.assistance.operit.data.model.MessageVariantEntity

/** Message and variant rows: paging, summary windows, locator previews and content search. */
class MessageDao(private val db: ChatDatabase) {
    suspend fun getMessagesForChat(chatId: String): List<MessageEntity> =
        db.read("$SELECT WHERE chatId = ? ORDER BY timestamp", chatId, row = ::toMessage)

    suspend fun getMessagesForChatAsc(chatId: String, limit: Int): List<MessageEntity> =
        db.read("$SELECT WHERE chatId = ? ORDER BY timestamp LIMIT ?", chatId, limit, row = ::toMessage)

    /**
     * Returns the newest limit messages, newest first. For example, limit 20 on a chat of 50
     * messages gives the 50th down to the 31st.
     */
    suspend fun getMessagesForChatDesc(chatId: String, limit: Int): List<MessageEntity> =
        db.read("$SELECT WHERE chatId = ? ORDER BY timestamp DESC LIMIT ?", chatId, limit, row = ::toMessage)

    /**
     * The boundary message is excluded, so passing the oldest timestamp of the current page
     * fetches the page before it without repeating that message.
     */
    suspend fun getMessagesForChatBeforeTimestampExclusiveDesc(
        chatId: String,
        beforeTimestamp: Long,
        limit: Int,
    ): List<MessageEntity> =
        db.read(
            "$SELECT WHERE chatId = ? AND timestamp < ? ORDER BY timestamp DESC LIMIT ?",
            chatId, beforeTimestamp, limit, row = ::toMessage,
        )

    suspend fun getLatestSummaryTimestamp(chatId: String): Long? = latestSummary("", chatId)

    suspend fun getLatestSummaryTimestampBefore(chatId: String, timestamp: Long): Long? =
        latestSummary("AND timestamp < ?", chatId, timestamp)

    suspend fun getLatestSummaryTimestampUpTo(chatId: String, timestamp: Long): Long? =
        latestSummary("AND timestamp <= ?", chatId, timestamp)

    /**
     * MAX always yields one row, which is NULL when no summary matches and then maps to null.
     * bound adds a condition whose value follows chatId in args; e.g. Before(chatId, 1000) runs
     * '... AND timestamp < ?' with (chatId, 1000).
     */
    private suspend fun latestSummary(bound: String, vararg args: Any): Long? =
        db.read("SELECT MAX(timestamp) FROM messages WHERE chatId = ? AND sender = 'summary' $bound", *args) {
            if (it.isNull(0)) null else it.getLong(0)
        }.firstOrNull()

    /** Messages from [fromTimestamp] (inclusive) within the given upper bounds; a null bound is open. */
    suspend fun getMessagesForChatInRangeAsc(
        chatId: String,
        fromTimestamp: Long?,
        beforeTimestampExclusive: Long?,
        upToTimestampInclusive: Long?,
    ): List<MessageEntity> {
        // Filtering the pairs keeps each clause aligned with its value. For example, from 100,
        // before null and upTo 500 give ' AND timestamp >= ? AND timestamp <= ?' with args chatId,
        // 100, 500. With all three null, only chatId is bound.
        val bounds = listOf("timestamp >= ?" to fromTimestamp, "timestamp < ?" to beforeTimestampExclusive, "timestamp <= ?" to upToTimestampInclusive)
            .filter { it.second != null }
        val where = bounds.joinToString("") { " AND " + it.first }
        return db.read(
            "$SELECT WHERE chatId = ?$where ORDER BY timestamp",
            chatId, *bounds.mapNotNull { it.second }.toTypedArray(), row = ::toMessage,
        )
    }

    /**
     * Newest first. substr is 1-based, so each preview holds at most the first 120 characters of
     * the content.
     */
    suspend fun getLocatorPreviewsForChat(chatId: String, limit: Int): List<ChatMessageLocatorPreview> =
        db.read("$PREVIEW WHERE chatId = ? ORDER BY timestamp DESC LIMIT ?", chatId, limit, row = ::toPreview)

    /**
     * This query has no ESCAPE clause, so a % or _ in query acts as a wildcard.
     */
    suspend fun searchLocatorPreviewsForChat(chatId: String, query: String, limit: Int): List<ChatMessageLocatorPreview> =
        db.read(
            "$PREVIEW WHERE chatId = ? AND content LIKE '%' || ? || '%' ORDER BY timestamp DESC LIMIT ?",
            chatId, query, limit, row = ::toPreview,
        )

    /** Ids of the chats with a message containing [query], whose LIKE wildcards are escaped with a backslash. */
    suspend fun searchChatIdsByContent(query: String): List<String> =
        db.read("SELECT DISTINCT chatId FROM messages WHERE content LIKE '%' || ? || '%' ESCAPE '\\'", query) {
            it.getString(0)
        }

    /**
     * The key is (chatId, timestamp), so a message at an existing timestamp replaces the one
     * already stored.
     */
    suspend fun insertMessage(message: MessageEntity) {
        db.write {
            change(
                "INSERT OR REPLACE INTO messages VALUES (?, ?, ?, ?)",
                message.chatId, message.timestamp, message.sender, message.content,
            )
        }
    }

    /** Deletes the message at [timestamp] and its variants; returns the messages deleted. */
    suspend fun deleteMessage(chatId: String, timestamp: Long): Int =
        db.write {
            // Variants are deleted first, inside the same transaction. The count returned comes
            // from the last statement, so it counts messages.
            change("DELETE FROM message_variants WHERE chatId = ? AND messageTimestamp = ?", chatId, timestamp)
            change("DELETE FROM messages WHERE chatId = ? AND timestamp = ?", chatId, timestamp)
        }

    /**
     * With no ORDER BY, the variants come in no defined order. Columns map by position to chatId,
     * messageTimestamp, variantIndex and content.
     */
    suspend fun getVariantsForChat(chatId: String): List<MessageVariantEntity> =
        db.read("SELECT * FROM message_variants WHERE chatId = ?", chatId) {
            MessageVariantEntity(it.getString(0), it.getLong(1), it.getInt(2), it.getString(3))
        }

    /**
     * A variant with the same chat, message timestamp and index is replaced.
     */
    suspend fun insertVariant(variant: MessageVariantEntity) {
        db.write {
            change(
                "INSERT OR REPLACE INTO message_variants VALUES (?, ?, ?, ?)",
                variant.chatId, variant.messageTimestamp, variant.variantIndex, variant.content,
            )
        }
    }

    suspend fun deleteVariant(chatId: String, messageTimestamp: Long, variantIndex: Int): Int =
        db.write {
            change(
                "DELETE FROM message_variants WHERE chatId = ? AND messageTimestamp = ? AND variantIndex = ?",
                chatId, messageTimestamp, variantIndex,
            )
        }

    private companion object {
        const val SELECT = "SELECT * FROM messages"
        const val PREVIEW = "SELECT timestamp, sender, substr(content, 1, 120) FROM messages"

        fun toMessage(c: Cursor) = MessageEntity(c.getString(0), c.getLong(1), c.getString(2), c.getString(3))

        fun toPreview(c: Cursor) = ChatMessageLocatorPreview(c.getLong(0), c.getString(1), c.getString(2))
    }
}
