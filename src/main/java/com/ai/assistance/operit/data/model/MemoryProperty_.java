package com.ai.assistance.operit.data.model;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

/**
 * Static metadata for MemoryProperty, with id, key and value properties. The cursor writes only
 * key and value; the id comes back from the store.
 */
public final class MemoryProperty_ implements EntityInfo<MemoryProperty> {

public static final String __DB_NAME = "MemoryProperty";

public static final int __ENTITY_ID = 6;

public static final String __ENTITY_NAME = "MemoryProperty";

public static final Class<MemoryProperty> __ENTITY_CLASS = MemoryProperty.class;

public static final CursorFactory<MemoryProperty> __CURSOR_FACTORY = new MemoryPropertyCursor.Factory();

static final MemoryPropertyIdGetter __ID_GETTER = new MemoryPropertyIdGetter();

/**
 * Must be created before the properties, which pass it to their constructors. Declared below them,
 * they would receive null.
 */
public static final MemoryProperty_ __INSTANCE = new MemoryProperty_();

public static final Property<MemoryProperty> id = new Property<>(__INSTANCE, 0, 1, long.class, "id", true, "id");

public static final Property<MemoryProperty> key = new Property<>(__INSTANCE, 1, 2, String.class, "key");

public static final Property<MemoryProperty> value = new Property<>(__INSTANCE, 2, 3, String.class, "value");

/**
 * Declared after the properties so no entry is null. The order must match ordinals 0, 1 and 2.
 */
@SuppressWarnings("unchecked")
public static final Property<MemoryProperty>[] __ALL_PROPERTIES = new Property[]{
        id,
        key,
        value
};

public static final Property<MemoryProperty> __ID_PROPERTY = id;

@Override
public String getEntityName() {
    return __ENTITY_NAME;
}

@Override
public int getEntityId() {
    return __ENTITY_ID;
}

@Override
public Class<MemoryProperty> getEntityClass() {
    return __ENTITY_CLASS;
}

@Override
public String getDbName() {
    return __DB_NAME;
}

@Override
public Property<MemoryProperty>[] getAllProperties() {
    return __ALL_PROPERTIES;
}

@Override
public Property<MemoryProperty> getIdProperty() {
    return __ID_PROPERTY;
}

@Override
public IdGetter<MemoryProperty> getIdGetter() {
    return __ID_GETTER;
}

@Override
public CursorFactory<MemoryProperty> getCursorFactory() {
    return __CURSOR_FACTORY;
}

static final class MemoryPropertyIdGetter implements IdGetter<MemoryProperty> {
    @Override
    public long getId(MemoryProperty object) {
        return object.getId();
    }
}

}
