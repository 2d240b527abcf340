/*
 * Describes the DocumentChunk entity to ObjectBox: its names, its four properties with their
 * ordinals and ids, and which property is the id. It also says how to read an object's id and how
 * to create its cursor. DocumentChunkCursor reads its property ids from here when it stores
 * objects.
 */
package com.ai.assistance.operit.data.model;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

/**
 * Static metadata for DocumentChunk; memoryId holds the id of the owning document memory.
 */
public final class DocumentChunk_ implements EntityInfo<DocumentChunk> {

public static final String __DB_NAME = "DocumentChunk";

public static final int __ENTITY_ID = 2;

public static final String __ENTITY_NAME = "DocumentChunk";

public static final Class<DocumentChunk> __ENTITY_CLASS = DocumentChunk.class;

public static final CursorFactory<DocumentChunk> __CURSOR_FACTORY = new DocumentChunkCursor.Factory();

static final DocumentChunkIdGetter __ID_GETTER = new DocumentChunkIdGetter();

/**
 * Java initialises static fields in textual order, so this instance must exist before the
 * properties that take it. If it were moved below them, they would hold null.
 */
public static final DocumentChunk_ __INSTANCE = new DocumentChunk_();

/**
 * The arguments are owner, ordinal, property id, type and name, and true marks this as the id
 * property. Ordinals 0 to 3 follow the order of __ALL_PROPERTIES, and ids 1 to 4 are the ones the
 * cursor's slots use.
 */
public static final Property<DocumentChunk> id = new Property<>(__INSTANCE, 0, 1, long.class, "id", true, "id");

public static final Property<DocumentChunk> memoryId = new Property<>(__INSTANCE, 1, 2, long.class, "memoryId");

public static final Property<DocumentChunk> chunkIndex = new Property<>(__INSTANCE, 2, 3, int.class, "chunkIndex");

public static final Property<DocumentChunk> content = new Property<>(__INSTANCE, 3, 4, String.class, "content");

@SuppressWarnings("unchecked")
public static final Property<DocumentChunk>[] __ALL_PROPERTIES = new Property[]{
        id,
        memoryId,
        chunkIndex,
        content
};

public static final Property<DocumentChunk> __ID_PROPERTY = id;

@Override
public String getEntityName() {
    return __ENTITY_NAME;
}

@Override
public int getEntityId() {
    return __ENTITY_ID;
}

@Override
public Class<DocumentChunk> getEntityClass() {
    return __ENTITY_CLASS;
}

@Override
public String getDbName() {
    return __DB_NAME;
}

@Override
public Property<DocumentChunk>[] getAllProperties() {
    return __ALL_PROPERTIES;
}

@Override
public Property<DocumentChunk> getIdProperty() {
    return __ID_PROPERTY;
}

@Override
public IdGetter<DocumentChunk> getIdGetter() {
    return __ID_GETTER;
}

@Override
public CursorFactory<DocumentChunk> getCursorFactory() {
    return __CURSOR_FACTORY;
}

/**
 * Reads the id straight from the object; in ObjectBox a 0 means the object has not been stored
 * yet.
 */
static final class DocumentChunkIdGetter implements IdGetter<DocumentChunk> {
    @Override
    public long getId(DocumentChunk object) {
        return object.getId();
    }
}

}
