/*
 * Builds the store's schema and a builder that knows all five entities. getModel declares each
 * entity with its id and uid, its properties with their ids, types and flags, and its relations
 * and indexes, then serializes the model. builder passes that model to a BoxStoreBuilder and
 * registers each entity's info object so the store can map rows to classes. The ids here must
 * agree with those the _ classes and the cursors use.
 */
package com.ai.assistance.operit.data.model;

import io.objectbox.BoxStoreBuilder;
import io.objectbox.ModelBuilder;
import io.objectbox.ModelBuilder.EntityBuilder;
import io.objectbox.model.EntityFlags;
import io.objectbox.model.PropertyFlags;
import io.objectbox.model.PropertyType;

/**
 * Starting point for the memory store: the model of its five entities, with the entity, property,
 * index and relation ids that the _ classes use.
 */
public class MyObjectBox {

    public static BoxStoreBuilder builder() {
        BoxStoreBuilder builder = new BoxStoreBuilder(getModel());
        builder.entity(Memory_.__INSTANCE);
        builder.entity(DocumentChunk_.__INSTANCE);
        builder.entity(MemoryLink_.__INSTANCE);
        builder.entity(MemoryProperty_.__INSTANCE);
        builder.entity(MemoryTag_.__INSTANCE);
        return builder;
    }

    /**
     * Flags for the ToOne id columns: never null, virtual because the entity class has only the
     * ToOne field and no id field, and indexed while skipping 0, the value of an unset link.
     */
    private static final int RELATION_FLAGS =
            PropertyFlags.NOT_NULL | PropertyFlags.VIRTUAL | PropertyFlags.INDEXED | PropertyFlags.INDEX_PARTIAL_SKIP_ZERO;

    private static byte[] getModel() {
        ModelBuilder modelBuilder = new ModelBuilder();
        // Each last id is the highest in use: entity 7 is MemoryTag, index 3 is parentId's and
        // relation 7 is tags. The entity ids used are 1, 2, 5, 6 and 7.
        modelBuilder.lastEntityId(7, 7000L);
        modelBuilder.lastIndexId(3, 9003L);
        modelBuilder.lastRelationId(7, 9007L);

        EntityBuilder entityBuilder;

        entityBuilder = modelBuilder.entity("Memory");
        entityBuilder.id(1, 1000L).lastPropertyId(13, 1013L);
        // Memory is created through its no-arg constructor, which Kotlin provides because every
        // constructor parameter has a default, and its fields are set afterwards.
        entityBuilder.flags(EntityFlags.USE_NO_ARG_CONSTRUCTOR);
        entityBuilder.property("id", PropertyType.Long).id(1, 1001L).flags(PropertyFlags.ID);
        entityBuilder.property("uuid", PropertyType.String).id(2, 1002L);
        entityBuilder.property("title", PropertyType.String).id(3, 1003L);
        entityBuilder.property("content", PropertyType.String).id(4, 1004L);
        entityBuilder.property("contentType", PropertyType.String).id(5, 1005L);
        entityBuilder.property("source", PropertyType.String).id(6, 1006L);
        entityBuilder.property("folderPath", PropertyType.String).id(7, 1007L);
        // NOT_NULL marks the primitive fields, which Memory can never hold as null.
        entityBuilder.property("credibility", PropertyType.Float).id(8, 1008L).flags(PropertyFlags.NOT_NULL);
        entityBuilder.property("importance", PropertyType.Float).id(9, 1009L).flags(PropertyFlags.NOT_NULL);
        entityBuilder.property("createdAt", PropertyType.Date).id(10, 1010L);
        entityBuilder.property("updatedAt", PropertyType.Date).id(11, 1011L);
        entityBuilder.property("embedding", PropertyType.FloatVector).id(12, 1012L);
        entityBuilder.property("isDocumentNode", PropertyType.Bool).id(13, 1013L).flags(PropertyFlags.NOT_NULL);
        // Links tags, relation 7, to MemoryTag, entity 7; the link is kept in its own relation,
        // not in a property column.
        entityBuilder.relation("tags", 7, 9007L, 7, 7000L);
        entityBuilder.entityDone();

        entityBuilder = modelBuilder.entity("DocumentChunk");
        entityBuilder.id(2, 2000L).lastPropertyId(4, 2004L);
        entityBuilder.flags(EntityFlags.USE_NO_ARG_CONSTRUCTOR);
        entityBuilder.property("id", PropertyType.Long).id(1, 2001L).flags(PropertyFlags.ID);
        entityBuilder.property("memoryId", PropertyType.Long).id(2, 2002L).flags(PropertyFlags.NOT_NULL);
        entityBuilder.property("chunkIndex", PropertyType.Int).id(3, 2003L).flags(PropertyFlags.NOT_NULL);
        entityBuilder.property("content", PropertyType.String).id(4, 2004L);
        entityBuilder.entityDone();

        entityBuilder = modelBuilder.entity("MemoryLink");
        // Property ids 5 and 6 are not used here, so the last property id is 8, the targetId
        // column.
        entityBuilder.id(5, 5000L).lastPropertyId(8, 5008L);
        entityBuilder.flags(EntityFlags.USE_NO_ARG_CONSTRUCTOR);
        entityBuilder.property("id", PropertyType.Long).id(1, 5001L).flags(PropertyFlags.ID);
        entityBuilder.property("type", PropertyType.String).id(2, 5002L);
        entityBuilder.property("weight", PropertyType.Float).id(3, 5003L).flags(PropertyFlags.NOT_NULL);
        entityBuilder.property("description", PropertyType.String).id(4, 5004L);
        // sourceId is stored for the ToOne field source and points at Memory; index 1 lets links
        // be looked up by their source.
        entityBuilder.property("sourceId", "Memory", "source", PropertyType.Relation).id(7, 5007L)
                .flags(RELATION_FLAGS).indexId(1, 9001L);
        entityBuilder.property("targetId", "Memory", "target", PropertyType.Relation).id(8, 5008L)
                .flags(RELATION_FLAGS).indexId(2, 9002L);
        entityBuilder.entityDone();

        entityBuilder = modelBuilder.entity("MemoryProperty");
        entityBuilder.id(6, 6000L).lastPropertyId(3, 6003L);
        entityBuilder.flags(EntityFlags.USE_NO_ARG_CONSTRUCTOR);
        entityBuilder.property("id", PropertyType.Long).id(1, 6001L).flags(PropertyFlags.ID);
        entityBuilder.property("key", PropertyType.String).id(2, 6002L);
        entityBuilder.property("value", PropertyType.String).id(3, 6003L);
        entityBuilder.entityDone();

        entityBuilder = modelBuilder.entity("MemoryTag");
        entityBuilder.id(7, 7000L).lastPropertyId(4, 7004L);
        entityBuilder.flags(EntityFlags.USE_NO_ARG_CONSTRUCTOR);
        entityBuilder.property("id", PropertyType.Long).id(1, 7001L).flags(PropertyFlags.ID);
        entityBuilder.property("name", PropertyType.String).id(2, 7002L);
        // Property id 3 is not used; the parent link is stored as parentId with index 3, the last
        // index id. MemoryTag.memories has no column because it reads Memory's tags relation.
        entityBuilder.property("parentId", "MemoryTag", "parent", PropertyType.Relation).id(4, 7004L)
                .flags(RELATION_FLAGS).indexId(3, 9003L);
        entityBuilder.entityDone();

        return modelBuilder.build();
    }
}
