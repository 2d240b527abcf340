/*
 * Writes a MemoryLink. Any unsaved source or target memory is first put through a Memory cursor.
 * The link's fields and both relation ids then go in one collect call that both starts and
 * completes the put, after which the assigned id and the store are set on the link.
 */
package com.ai.assistance.operit.data.model;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.internal.CursorFactory;
import io.objectbox.relation.ToOne;

/**
 * Cursor-based implementation for MemoryLink entity.
 */
public final class MemoryLinkCursor extends Cursor<MemoryLink> {
    private static final MemoryLink_.MemoryLinkIdGetter ID_GETTER = MemoryLink_.__ID_GETTER;

    private static final int __ID_type = MemoryLink_.type.id;
    private static final int __ID_weight = MemoryLink_.weight.id;
    private static final int __ID_description = MemoryLink_.description.id;
    private static final int __ID_sourceId = MemoryLink_.sourceId.id;
    private static final int __ID_targetId = MemoryLink_.targetId.id;

    public MemoryLinkCursor(Transaction tx, long cursor, BoxStore boxStore) {
        super(tx, cursor, MemoryLink_.__INSTANCE, boxStore);
    }

    @Override
    public long getId(MemoryLink entity) {
        return ID_GETTER.getId(entity);
    }

    @Override
    public long put(MemoryLink entity) {
        // Unsaved source and target memories are put first so their ids can be written below.
        putTarget(entity.source);
        putTarget(entity.target);

        String type = entity.getType();
        // Weight is a primitive float and is always written; only the two strings can be null.
        int __id2 = type != null ? __ID_type : 0;
        String description = entity.getDescription();
        int __id4 = description != null ? __ID_description : 0;

        // The relation ids come from the ToOne fields, where 0 means no memory is linked, a value
        // the partial index declared in MyObjectBox skips.
        long __assignedId = collect313311(cursor, entity.getId(), PUT_FLAG_FIRST | PUT_FLAG_COMPLETE,
                __id2, type, __id4, description, 0, null, 0, null,
                __ID_sourceId, entity.source.getTargetId(), __ID_targetId, entity.target.getTargetId(), 0, 0L,
                0, 0, 0, 0, 0, 0,
                __ID_weight, entity.getWeight(), 0, 0.0);

        entity.setId(__assignedId);
        entity.__boxStore = boxStoreForEntities;
        return __assignedId;
    }

    /**
     * Opens a Memory cursor in the same transaction only when the relation holds a memory that
     * still needs a put, and closes it in finally even if that put throws.
     */
    private void putTarget(ToOne<Memory> relation) {
        if (relation != null && relation.internalRequiresPutTarget()) {
            Cursor<Memory> targetCursor = getRelationTargetCursor(Memory.class);
            try {
                relation.internalPutTarget(targetCursor);
            } finally {
                targetCursor.close();
            }
        }
    }

    static final class Factory implements CursorFactory<MemoryLink> {
        @Override
        public Cursor<MemoryLink> createCursor(Transaction tx, long cursorHandle, BoxStore boxStoreForEntities) {
            return new MemoryLinkCursor(tx, cursorHandle, boxStoreForEntities);
        }
    }
}
