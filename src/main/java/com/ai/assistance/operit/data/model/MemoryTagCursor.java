package com.ai.assistance.operit.data.model;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.internal.CursorFactory;
import io.objectbox.relation.ToOne;

/**
 * Cursor-based implementation for MemoryTag entity.
 */
public final class MemoryTagCursor extends Cursor<MemoryTag> {
    private static final MemoryTag_.MemoryTagIdGetter ID_GETTER = MemoryTag_.__ID_GETTER;

    // Property IDs for use in put methods
    private static final int __ID_name = MemoryTag_.name.id;
    private static final int __ID_parentId = MemoryTag_.parentId.id;

    public MemoryTagCursor(Transaction tx, long cursor, BoxStore boxStore) {
        super(tx, cursor, MemoryTag_.__INSTANCE, boxStore);
    }

    @Override
    public long getId(MemoryTag entity) {
        return ID_GETTER.getId(entity);
    }

    @Override
    public long put(MemoryTag entity) {
        // Handle the parent relation
        ToOne<MemoryTag> parent = entity.parent;
        // Saves an unsaved parent first so it has an id before its target id is written below. The
        // extra cursor is closed in finally even when that put throws.
        if (parent != null && parent.internalRequiresPutTarget()) {
            Cursor<MemoryTag> targetCursor = getRelationTargetCursor(MemoryTag.class);
            try {
                parent.internalPutTarget(targetCursor);
            } finally {
                targetCursor.close();
            }
        }

        String name = entity.getName();
        int __id1 = name != null ? __ID_name : 0;

        // The name fills the first string slot and the parent's target id the first long slot. Id
        // 0 elsewhere marks unused pairs.
        long __assignedId = collect313311(cursor, entity.getId(), 3,
                __id1, name, // Name field
                0, null, 0, null, 0, null,
                __ID_parentId, entity.parent.getTargetId(), // Parent ID
                0, 0L, 0, 0L, 0, 0, 0, 0, 0, 0, 0, 0.0f, 0, 0.0);
        
        entity.setId(__assignedId);
        attachEntity(entity);
        // Runs after the id is assigned, since the links written for memories refer to this tag's
        // id.
        checkApplyToManyToDb(entity.memories, Memory.class);
        return __assignedId;
    }

    /**
     * Binds the entity to this cursor's store so its relations can be resolved after the put.
     */
    private void attachEntity(MemoryTag entity) {
        entity.__boxStore = boxStoreForEntities;
    }

    static final class Factory implements CursorFactory<MemoryTag> {
        @Override
        public Cursor<MemoryTag> createCursor(Transaction tx, long cursorHandle, BoxStore boxStoreForEntities) {
            return new MemoryTagCursor(tx, cursorHandle, boxStoreForEntities);
        }
    }
}
