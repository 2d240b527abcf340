/*
 * Writes a Memory into the store by passing its fields, keyed by property ids read from Memory_,
 * to the native cursor in four collect calls that together form one put. Only the last call
 * carries the entity's id and completes the record. That call returns the id the store assigned,
 * which is written back to the entity before the tag links are applied. Memory_ supplies both the
 * entity info passed to the constructor and the Factory that creates this cursor.
 */
package com.ai.assistance.operit.data.model;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.internal.CursorFactory;

import java.util.Date;

/**
 * Cursor-based implementation for Memory entity. Six strings, two floats and a vector take four
 * chained collect calls, from PUT_FLAG_FIRST to PUT_FLAG_COMPLETE.
 */
public final class MemoryCursor extends Cursor<Memory> {
    private static final Memory_.MemoryIdGetter ID_GETTER = Memory_.__ID_GETTER;

    /**
     * Each id is the property's id in the model, so uuid is 2 and isDocumentNode is 13, the same
     * ids MyObjectBox declares.
     */
    private static final int __ID_uuid = Memory_.uuid.id;
    private static final int __ID_title = Memory_.title.id;
    private static final int __ID_content = Memory_.content.id;
    private static final int __ID_contentType = Memory_.contentType.id;
    private static final int __ID_source = Memory_.source.id;
    private static final int __ID_folderPath = Memory_.folderPath.id;
    private static final int __ID_credibility = Memory_.credibility.id;
    private static final int __ID_importance = Memory_.importance.id;
    private static final int __ID_createdAt = Memory_.createdAt.id;
    private static final int __ID_updatedAt = Memory_.updatedAt.id;
    private static final int __ID_embedding = Memory_.embedding.id;
    private static final int __ID_isDocumentNode = Memory_.isDocumentNode.id;

    public MemoryCursor(Transaction tx, long cursor, BoxStore boxStore) {
        super(tx, cursor, Memory_.__INSTANCE, boxStore);
    }

    @Override
    public long getId(Memory entity) {
        return ID_GETTER.getId(entity);
    }

    @Override
    public long put(Memory entity) {
        float[] embedding = entity.getEmbedding();
        // A null value passes property id 0, which leaves that slot unwritten, so the property is
        // stored as null.
        int __id12 = embedding != null ? __ID_embedding : 0;
        collectFloatArray(cursor, 0, PUT_FLAG_FIRST, __id12, embedding);

        String uuid = entity.getUuid();
        int __id2 = uuid != null ? __ID_uuid : 0;
        String title = entity.getTitle();
        int __id3 = title != null ? __ID_title : 0;
        String content = entity.getContent();
        int __id4 = content != null ? __ID_content : 0;
        String contentType = entity.getContentType();
        int __id5 = contentType != null ? __ID_contentType : 0;
        // The middle calls pass key 0 and no flags; only the first and last calls mark the start
        // and the end of the put.
        collect400000(cursor, 0, 0, __id2, uuid, __id3, title, __id4, content, __id5, contentType);

        String source = entity.getSource();
        int __id6 = source != null ? __ID_source : 0;
        String folderPath = entity.getFolderPath();
        int __id7 = folderPath != null ? __ID_folderPath : 0;
        Date createdAt = entity.getCreatedAt();
        int __id10 = createdAt != null ? __ID_createdAt : 0;
        Date updatedAt = entity.getUpdatedAt();
        int __id11 = updatedAt != null ? __ID_updatedAt : 0;
        // Dates go in as epoch milliseconds and the boolean as 1 or 0; every slot whose id is 0 is
        // left unused.
        collect313311(cursor, 0, 0,
                __id6, source, __id7, folderPath, 0, null, 0, null,
                __id10, __id10 != 0 ? createdAt.getTime() : 0, __id11, __id11 != 0 ? updatedAt.getTime() : 0, 0, 0L,
                __ID_isDocumentNode, entity.isDocumentNode() ? 1 : 0, 0, 0, 0, 0,
                __ID_credibility, entity.getCredibility(), 0, 0.0);

        // For a new Memory the id is 0, which asks the store for a fresh id; a nonzero id
        // overwrites the record with that id.
        long __assignedId = collect002033(cursor, entity.getId(), PUT_FLAG_COMPLETE,
                0, 0L, 0, 0L,
                __ID_importance, entity.getImportance(), 0, 0.0f, 0, 0.0f,
                0, 0.0, 0, 0.0, 0, 0.0);

        entity.setId(__assignedId);
        attachEntity(entity);
        // Runs after the id is assigned, since the tag links refer to this memory's id.
        checkApplyToManyToDb(entity.tags, MemoryTag.class);
        return __assignedId;
    }

    private void attachEntity(Memory entity) {
        entity.__boxStore = boxStoreForEntities;
    }

    static final class Factory implements CursorFactory<Memory> {
        @Override
        public Cursor<Memory> createCursor(Transaction tx, long cursorHandle, BoxStore boxStoreForEntities) {
            return new MemoryCursor(tx, cursorHandle, boxStoreForEntities);
        }
    }
}
