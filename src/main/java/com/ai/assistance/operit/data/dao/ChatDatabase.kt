/*
 * Opens the chat SQLite database and gives the DAOs three entry points. read runs one-off queries,
 * and observe returns flows that run their query again after each write. write wraps a block in a
 * transaction and returns its changed-row count. Writes bind typed parameters through the change
 * extension, while queries bind every argument as its string form.
 */
package com.ai.assistance.operit.data.dao

import android.content.Context
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.withContext

/** The chat history database: chats, their messages and the messages' variants. */
class ChatDatabase(context: Context) : SQLiteOpenHelper(context, "chat_history.db", null, 1) {
    /** Bumped after every write, so that observed queries run again. */
    private val changes = MutableStateFlow(0L)

    /**
     * ChatDao's positional insert and its index-based reader rely on the column order of the chats
     * table.
     */
    override fun onCreate(db: SQLiteDatabase) {
        db.execSQL(
            "CREATE TABLE chats (id TEXT PRIMARY KEY NOT NULL, title TEXT NOT NULL, createdAt INTEGER NOT NULL, " +
                "updatedAt INTEGER NOT NULL, inputTokens INTEGER NOT NULL, outputTokens INTEGER NOT NULL, " +
                "currentWindowSize INTEGER NOT NULL, chat_group TEXT, displayOrder INTEGER NOT NULL, workspace TEXT, " +
                "parentChatId TEXT, characterCardName TEXT, characterGroupId TEXT, locked INTEGER NOT NULL, " +
                "pinned INTEGER NOT NULL)"
        )
        db.execSQL(
            "CREATE TABLE messages (chatId TEXT NOT NULL, timestamp INTEGER NOT NULL, sender TEXT NOT NULL, " +
                "content TEXT NOT NULL, PRIMARY KEY (chatId, timestamp))"
        )
        db.execSQL(
            "CREATE TABLE message_variants (chatId TEXT NOT NULL, messageTimestamp INTEGER NOT NULL, " +
                "variantIndex INTEGER NOT NULL, content TEXT NOT NULL, PRIMARY KEY (chatId, messageTimestamp, variantIndex))"
        )
    }

    override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {}

    internal suspend fun <T> read(sql: String, vararg args: Any, row: (Cursor) -> T): List<T> =
        withContext(Dispatchers.IO) { query(sql, args, row) }

    /**
     * The counter starts at 0, so a collector gets a result at once. A state flow keeps only its
     * latest value, so several quick writes may cause a single rerun.
     */
    internal fun <T> observe(sql: String, vararg args: Any, row: (Cursor) -> T): Flow<List<T>> =
        changes.map { query(sql, args, row) }.flowOn(Dispatchers.IO)

    /** Runs [block] in one transaction and returns the rows it changed. */
    internal suspend fun write(block: SQLiteDatabase.() -> Int): Int =
        withContext(Dispatchers.IO) {
            val db = writableDatabase
            db.beginTransaction()
            // Success is marked only if the block returns; if it throws, every statement in it is
            // rolled back.
            try {
                db.block().also { db.setTransactionSuccessful() }
            } finally {
                db.endTransaction()
                // The bump sits in finally, so observers run their query again even after a
                // rolled-back write.
                changes.value++
            }
        }

    /**
     * Each row is read by moving the cursor to its position. An empty result gives an empty list,
     * and the cursor is closed afterwards.
     */
    private fun <T> query(sql: String, args: Array<out Any>, row: (Cursor) -> T): List<T> =
        readableDatabase.rawQuery(sql, args.map { it.toString() }.toTypedArray()).use { cursor ->
            List(cursor.count) { cursor.moveToPosition(it); row(cursor) }
        }
}

/** Runs an UPDATE, INSERT OR REPLACE or DELETE with [args] bound as parameters; returns the rows changed. */
internal fun SQLiteDatabase.change(sql: String, vararg args: Any?): Int =
    compileStatement(sql).use { statement ->
        args.forEachIndexed { i, arg ->
            when (arg) {
                // Statement parameters are 1-based, so argument i binds to position i + 1.
                // Booleans become 1 or 0, and any Number is bound as a long.
                null -> statement.bindNull(i + 1)
                is Boolean -> statement.bindLong(i + 1, if (arg) 1 else 0)
                is Number -> statement.bindLong(i + 1, arg.toLong())
                else -> statement.bindString(i + 1, arg.toString())
            }
        }
        // The affected-row count returned here is how write and the DAOs report their results.
        statement.executeUpdateDelete()
    }
