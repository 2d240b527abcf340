/*
 * Describes the Memory entity to ObjectBox: its name and entity id, one Property per field, the
 * tags relation, the id getter and the cursor factory. MemoryCursor reads its property ids from
 * here, and MyObjectBox registers __INSTANCE when it builds the store. The ids here must match the
 * model in MyObjectBox, where Memory is entity 1 and tags is relation 7.
 */
package com.ai.assistance.operit.data.model;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;
import io.objectbox.internal.ToManyGetter;
import io.objectbox.relation.RelationInfo;

import java.util.List;

/**
 * Static metadata for Memory, with a many-to-many link to MemoryTag (relation id 7).
 */
public final class Memory_ implements EntityInfo<Memory> {

public static final String __DB_NAME = "Memory";

/**
 * Matches the entity id 1 given to Memory in MyObjectBox's model.
 */
public static final int __ENTITY_ID = 1;

public static final String __ENTITY_NAME = "Memory";

public static final Class<Memory> __ENTITY_CLASS = Memory.class;

/**
 * Hands out MemoryCursor instances through that class's Factory.
 */
public static final CursorFactory<Memory> __CURSOR_FACTORY = new MemoryCursor.Factory();

static final MemoryIdGetter __ID_GETTER = new MemoryIdGetter();

/**
 * Must precede the properties and relations below, which pass it to their constructors.
 */
public static final Memory_ __INSTANCE = new Memory_();

/**
 * The arguments are entity, ordinal, property id, type and name. The ordinal is the position in
 * __ALL_PROPERTIES and the id matches MyObjectBox; uuid, for example, is ordinal 1 and id 2. The
 * true flag marks id as the id property.
 */
public static final Property<Memory> id = new Property<>(__INSTANCE, 0, 1, long.class, "id", true, "id");

public static final Property<Memory> uuid = new Property<>(__INSTANCE, 1, 2, String.class, "uuid");

public static final Property<Memory> title = new Property<>(__INSTANCE, 2, 3, String.class, "title");

public static final Property<Memory> content = new Property<>(__INSTANCE, 3, 4, String.class, "content");

public static final Property<Memory> contentType = new Property<>(__INSTANCE, 4, 5, String.class, "contentType");

public static final Property<Memory> source = new Property<>(__INSTANCE, 5, 6, String.class, "source");

public static final Property<Memory> folderPath = new Property<>(__INSTANCE, 6, 7, String.class, "folderPath");

public static final Property<Memory> credibility = new Property<>(__INSTANCE, 7, 8, float.class, "credibility");

public static final Property<Memory> importance = new Property<>(__INSTANCE, 8, 9, float.class, "importance");

public static final Property<Memory> createdAt = new Property<>(__INSTANCE, 9, 10, java.util.Date.class, "createdAt");

public static final Property<Memory> updatedAt = new Property<>(__INSTANCE, 10, 11, java.util.Date.class, "updatedAt");

public static final Property<Memory> embedding = new Property<>(__INSTANCE, 11, 12, float[].class, "embedding");

public static final Property<Memory> isDocumentNode = new Property<>(__INSTANCE, 12, 13, boolean.class, "isDocumentNode");

/**
 * Kept in ordinal order, from id at 0 to isDocumentNode at 12.
 */
@SuppressWarnings("unchecked")
public static final Property<Memory>[] __ALL_PROPERTIES = new Property[]{
        id,
        uuid,
        title,
        content,
        contentType,
        source,
        folderPath,
        credibility,
        importance,
        createdAt,
        updatedAt,
        embedding,
        isDocumentNode
};

public static final Property<Memory> __ID_PROPERTY = id;

/**
 * The standalone relation that MemoryTag_.memories backlinks to.
 */
public static final RelationInfo<Memory, MemoryTag> tags = new RelationInfo<>(__INSTANCE, MemoryTag_.__INSTANCE,
        new ToManyGetter<Memory, MemoryTag>() {
            // Returns the entity's own ToMany, so reads and changes go through the same list that
            // MemoryCursor applies on put.
            @Override
    public List<MemoryTag> getToMany(Memory entity) {
      return entity.tags;
    }
}
, 7);

@Override
public String getEntityName() {
    return __ENTITY_NAME;
}

@Override
public int getEntityId() {
    return __ENTITY_ID;
}

@Override
public Class<Memory> getEntityClass() {
    return __ENTITY_CLASS;
}

@Override
public String getDbName() {
    return __DB_NAME;
}

@Override
public Property<Memory>[] getAllProperties() {
    return __ALL_PROPERTIES;
}

@Override
public Property<Memory> getIdProperty() {
    return __ID_PROPERTY;
}

@Override
public IdGetter<Memory> getIdGetter() {
    return __ID_GETTER;
}

@Override
public CursorFactory<Memory> getCursorFactory() {
    return __CURSOR_FACTORY;
}

/**
 * Reads the id straight from the entity; 0 means the memory has not been put yet.
 */
static final class MemoryIdGetter implements IdGetter<Memory> {
    @Override
    public long getId(Memory object) {
        return object.getId();
    }
}

}
