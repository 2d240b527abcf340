/*
 * Creates and saves a memory, then links it to tags by name, reusing a stored tag with that name
 * or creating one. Names are trimmed, blanks dropped and duplicates removed first. The memory is
 * put a second time only when at least one tag is linked.
 */
package com.ai.assistance.operit.data.repository

import com.ai.assistance.operit.data.model.Memory
import com.ai.assistance.operit.data.model.MemoryTag
import com.ai.assistance.operit.data.model.MemoryTag_
import io.objectbox.query.QueryBuilder

internal suspend fun MemoryRepository.createMemoryInternal(
    tags: List<String>?,
    title: String,
    content: String,
    contentType: String,
    source: String,
    folderPath: String
): Memory {
    val normalizedTags = tags?.mapNotNull { it.trim().takeIf(String::isNotEmpty) }?.distinct()
    
    val memory =
        Memory(
            title = title,
            content = content,
            contentType = contentType,
            source = source,
            folderPath = MemoryRepository.normalizeFolderPath(folderPath)
        )
    saveMemory(memory)

    // 处理标签关联
    if (normalizedTags != null && normalizedTags.isNotEmpty()) {
        // Lookup is case-sensitive, so "Work" and "work" become two separate tags.
        for (memoryTagName in normalizedTags) {
            // 查找或创建标签
            var tag =
                tagBox
                    .query(MemoryTag_.name.equal(memoryTagName, QueryBuilder.StringOrder.CASE_SENSITIVE))
                    .build()
                    .findFirst()
            if (tag == null) {
                tag = MemoryTag(name = memoryTagName)
                tagBox.put(tag)
            }

            // 关联标签
            memory.tags.add(tag)
        }
        // The memory was saved before the tags were added, so it is put again to store the links.
        memoryBox.put(memory)
    }

    return memory
}
