package com.ai.assistance.operit.data.model;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;
import io.objectbox.internal.ToManyGetter;
import io.objectbox.internal.ToOneGetter;
import io.objectbox.relation.RelationInfo;
import io.objectbox.relation.ToOne;

import java.util.List;

/**
 * Static metadata for MemoryTag, including a parent link to another MemoryTag and a many-to-many
 * link to Memory.
 */
public final class MemoryTag_ implements EntityInfo<MemoryTag> {

public static final String __DB_NAME = "MemoryTag";

public static final int __ENTITY_ID = 7;

public static final String __ENTITY_NAME = "MemoryTag";

public static final Class<MemoryTag> __ENTITY_CLASS = MemoryTag.class;

public static final CursorFactory<MemoryTag> __CURSOR_FACTORY = new MemoryTagCursor.Factory();

static final MemoryTagIdGetter __ID_GETTER = new MemoryTagIdGetter();

/**
 * Must precede the properties and relations below. The parent relation uses it as both source and
 * target, so a later position would pass null.
 */
public static final MemoryTag_ __INSTANCE = new MemoryTag_();

public static final Property<MemoryTag> id = new Property<>(__INSTANCE, 0, 1, long.class, "id", true, "id");

public static final Property<MemoryTag> name = new Property<>(__INSTANCE, 1, 2, String.class, "name");

/**
 * Holds the parent's id for the parent relation. Its model id is 4, while ordinal 2 matches its
 * index in __ALL_PROPERTIES.
 */
public static final Property<MemoryTag> parentId = new Property<>(__INSTANCE, 2, 4, long.class, "parentId", true);

@SuppressWarnings("unchecked")
public static final Property<MemoryTag>[] __ALL_PROPERTIES = new Property[]{
        id,
        name,
        parentId
};

public static final Property<MemoryTag> __ID_PROPERTY = id;

@SuppressWarnings("unchecked")
public static final RelationInfo<MemoryTag, MemoryTag> parent = new RelationInfo<>(__INSTANCE, MemoryTag_.__INSTANCE,
        parentId,
        new ToOneGetter<MemoryTag, MemoryTag>() {
    @Override
    public ToOne<MemoryTag> getToOne(MemoryTag entity) {
      return entity.parent;
    }
});

/**
 * The first getter reads MemoryTag.memories and the second reads Memory.tags, so either side can
 * load the same links.
 */
@SuppressWarnings("unchecked")
public static final RelationInfo<MemoryTag, Memory> memories = new RelationInfo<>(__INSTANCE, Memory_.__INSTANCE,
        new ToManyGetter<MemoryTag, Memory>() {
            @Override
    public List<Memory> getToMany(MemoryTag entity) {
      return entity.memories;
    }
}
, new ToManyGetter<Memory, MemoryTag>() {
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
public Class<MemoryTag> getEntityClass() {
    return __ENTITY_CLASS;
}

@Override
public String getDbName() {
    return __DB_NAME;
}

@Override
public Property<MemoryTag>[] getAllProperties() {
    return __ALL_PROPERTIES;
}

@Override
public Property<MemoryTag> getIdProperty() {
    return __ID_PROPERTY;
}

@Override
public IdGetter<MemoryTag> getIdGetter() {
    return __ID_GETTER;
}

@Override
public CursorFactory<MemoryTag> getCursorFactory() {
    return __CURSOR_FACTORY;
}

static final class MemoryTagIdGetter implements IdGetter<MemoryTag> {
    @Override
    public long getId(MemoryTag object) {
        return object.getId();
    }
}

}
