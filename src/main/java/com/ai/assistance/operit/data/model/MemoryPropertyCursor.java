package com.ai.assistance.operit.data.model;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.internal.CursorFactory;

/**
 * Cursor-based implementation for MemoryProperty entity.
 */
public final class MemoryPropertyCursor extends Cursor<MemoryProperty> {
    private static final MemoryProperty_.MemoryPropertyIdGetter ID_GETTER = MemoryProperty_.__ID_GETTER;

    // Property IDs for use in put methods
    private static final int __ID_key = MemoryProperty_.key.id;
    private static final int __ID_value = MemoryProperty_.value.id;

    public MemoryPropertyCursor(Transaction tx, long cursor, BoxStore boxStore) {
        super(tx, cursor, MemoryProperty_.__INSTANCE, boxStore);
    }

    @Override
    public long getId(MemoryProperty entity) {
        return ID_GETTER.getId(entity);
    }

    @Override
    public long put(MemoryProperty entity) {
        String key = entity.getKey();
        // A slot id of 0 marks the pair as unused, so a null key or value is not written.
        int __id1 = key != null ? __ID_key : 0;
        String value = entity.getValue();
        int __id2 = value != null ? __ID_value : 0;

        // Fixed-shape call with three string pairs, one byte array, and three long, three int, one
        // float and one double pair; unused slots get id 0. An entity id of 0 lets the store
        // assign one.
        long __assignedId = collect313311(cursor, entity.getId(), 3,
                __id1, key, 
                __id2, value, 
                0, null, 0, null, 0, 0L, 0, 0L, 0, 0L, 0, 0, 0, 0, 0, 0, 0, 0.0f, 0, 0.0);
        
        // Writes the assigned id back so later puts update this row instead of inserting again.
        entity.setId(__assignedId);
        return __assignedId;
    }

    static final class Factory implements CursorFactory<MemoryProperty> {
        @Override
        public Cursor<MemoryProperty> createCursor(Transaction tx, long cursorHandle, BoxStore boxStoreForEntities) {
            return new MemoryPropertyCursor(tx, cursorHandle, boxStoreForEntities);
        }
    }
}
