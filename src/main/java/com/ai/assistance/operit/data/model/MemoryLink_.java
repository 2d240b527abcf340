package com.ai.assistance.operit.data.model;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;
import io.objectbox.internal.ToOneGetter;
import io.objectbox.relation.RelationInfo;
import io.objectbox.relation.ToOne;

/**
 * Static metadata for MemoryLink that maps its fields to stored properties. Declaration order
 * matters because each static initializer reads the fields declared above it.
 */
public final class MemoryLink_ implements EntityInfo<MemoryLink> {

public static final String __DB_NAME = "MemoryLink";

public static final int __ENTITY_ID = 5;

public static final String __ENTITY_NAME = "MemoryLink";

public static final Class<MemoryLink> __ENTITY_CLASS = MemoryLink.class;

public static final CursorFactory<MemoryLink> __CURSOR_FACTORY = new MemoryLinkCursor.Factory();

static final MemoryLinkIdGetter __ID_GETTER = new MemoryLinkIdGetter();

/**
 * Must be created before the properties and relations, which pass it to their constructors.
 * Declared below them, they would receive null.
 */
public static final MemoryLink_ __INSTANCE = new MemoryLink_();

public static final Property<MemoryLink> id = new Property<>(__INSTANCE, 0, 1, long.class, "id", true, "id");

public static final Property<MemoryLink> type = new Property<>(__INSTANCE, 1, 2, String.class, "type");

public static final Property<MemoryLink> weight = new Property<>(__INSTANCE, 2, 3, float.class, "weight");

public static final Property<MemoryLink> description = new Property<>(__INSTANCE, 3, 4, String.class, "description");

/**
 * Backs the source relation below. Its model id is 7, while ordinals stay consecutive and must
 * match the position in __ALL_PROPERTIES.
 */
public static final Property<MemoryLink> sourceId = new Property<>(__INSTANCE, 4, 7, long.class, "sourceId", true);

public static final Property<MemoryLink> targetId = new Property<>(__INSTANCE, 5, 8, long.class, "targetId", true);

/**
 * Declared after every property so no entry is still null. The order follows ordinals 0 to 5.
 */
@SuppressWarnings("unchecked")
public static final Property<MemoryLink>[] __ALL_PROPERTIES = new Property[]{
        id,
        type,
        weight,
        description,
        sourceId,
        targetId
};

public static final Property<MemoryLink> __ID_PROPERTY = id;

/**
 * Both relations point at Memory. The getter returns the entity's own ToOne so the store can read
 * and set the link.
 */
@SuppressWarnings("unchecked")
public static final RelationInfo<MemoryLink, Memory> source = new RelationInfo<>(__INSTANCE, Memory_.__INSTANCE,
        sourceId,
        new ToOneGetter<MemoryLink, Memory>() {
    @Override
    public ToOne<Memory> getToOne(MemoryLink entity) {
      return entity.source;
    }
});

@SuppressWarnings("unchecked")
public static final RelationInfo<MemoryLink, Memory> target = new RelationInfo<>(__INSTANCE, Memory_.__INSTANCE,
        targetId,
        new ToOneGetter<MemoryLink, Memory>() {
    @Override
    public ToOne<Memory> getToOne(MemoryLink entity) {
      return entity.target;
    }
});

@Override
public String getEntityName() {
    return __ENTITY_NAME;
}

@Override
public int getEntityId() {
    return __ENTITY_ID;
}

@Override
public Class<MemoryLink> getEntityClass() {
    return __ENTITY_CLASS;
}

@Override
public String getDbName() {
    return __DB_NAME;
}

@Override
public Property<MemoryLink>[] getAllProperties() {
    return __ALL_PROPERTIES;
}

@Override
public Property<MemoryLink> getIdProperty() {
    return __ID_PROPERTY;
}

@Override
public IdGetter<MemoryLink> getIdGetter() {
    return __ID_GETTER;
}

@Override
public CursorFactory<MemoryLink> getCursorFactory() {
    return __CURSOR_FACTORY;
}

static final class MemoryLinkIdGetter implements IdGetter<MemoryLink> {
    @Override
    public long getId(MemoryLink object) {
        return object.getId();
    }
}

}
