/*
 * Stores DocumentChunk objects in ObjectBox with one native put per object. Each field is placed
 * in a typed slot using the property ids taken from DocumentChunk_. The nested Factory lets the
 * entity metadata create this cursor for a transaction.
 */
package com.ai.assistance.operit.data.model;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.internal.CursorFactory;

/**
 * Cursor-based implementation for DocumentChunk entity.
 */
public final class DocumentChunkCursor extends Cursor<DocumentChunk> {
    private static final DocumentChunk_.DocumentChunkIdGetter ID_GETTER = DocumentChunk_.__ID_GETTER;

    private static final int __ID_memoryId = DocumentChunk_.memoryId.id;
    private static final int __ID_chunkIndex = DocumentChunk_.chunkIndex.id;
    private static final int __ID_content = DocumentChunk_.content.id;

    public DocumentChunkCursor(Transaction tx, long cursor, BoxStore boxStore) {
        super(tx, cursor, DocumentChunk_.__INSTANCE, boxStore);
    }

    @Override
    public long getId(DocumentChunk entity) {
        return ID_GETTER.getId(entity);
    }

    @Override
    public long put(DocumentChunk entity) {
        String content = entity.getContent();
        // A null content gets property id 0, so its string slot is left unused instead of
        // receiving null.
        int __id4 = content != null ? __ID_content : 0;

        // Slots whose id is 0 are unused: content fills a string slot, memoryId a long slot and
        // chunkIndex an int slot. An entity id of 0 makes ObjectBox assign a new id.
        long __assignedId = collect313311(cursor, entity.getId(), PUT_FLAG_FIRST | PUT_FLAG_COMPLETE,
                __id4, content, 0, null, 0, null, 0, null,
                __ID_memoryId, entity.getMemoryId(), 0, 0L, 0, 0L,
                __ID_chunkIndex, entity.getChunkIndex(), 0, 0, 0, 0,
                0, 0.0f, 0, 0.0);

        // The assigned id is written back so that a later put updates the same stored object.
        entity.setId(__assignedId);
        return __assignedId;
    }

    static final class Factory implements CursorFactory<DocumentChunk> {
        @Override
        public Cursor<DocumentChunk> createCursor(Transaction tx, long cursorHandle, BoxStore boxStoreForEntities) {
            return new DocumentChunkCursor(tx, cursorHandle, boxStoreForEntities);
        }
    }
}
