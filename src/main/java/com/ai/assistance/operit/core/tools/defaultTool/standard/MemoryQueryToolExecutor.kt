/*
 * Each call resolves the active profile id again and builds a MemoryRepository for it, so a
 * profile switch applies from the next call. A query searches that repository, drops ids its
 * snapshot has already returned, and keeps at most limit of the rest. It records those ids in the
 * snapshot, then builds the result with buildResultData.
 */
package com.ai.assistance.operit.core.tools.defaultTool.standard

import android.content.Context
import com.ai.assistance.operit.core.tools.StringResultData
import com.ai.assistance.operit.data.model.AITool
import com.ai.assistance.operit.data.model.ToolResult
import com.ai.assistance.operit.data.preferences.initUserPreferencesManager
import com.ai.assistance.operit.data.preferences.preferencesManager
import com.ai.assistance.operit.data.repository.MemoryRepository
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.flow.first

/** The memory tools, on the memory store of the active preference profile. */
class MemoryQueryToolExecutor(private val context: Context) {
    /** Per snapshot id, the memories already returned, which later queries of that snapshot leave out. */
    private val snapshots = ConcurrentHashMap<String, MutableSet<Long>>()

    /**
     * This runs before any method can read preferencesManager.
     */
    init {
        initUserPreferencesManager(context)
    }

    private fun AITool.param(name: String) = parameters.find { it.name == name }?.value

    /**
     * Only the first emission of the preferences flow is read, so each call sees the profile
     * current at that moment.
     */
    private suspend fun activeProfileId() = preferencesManager.getUserPreferencesFlow().first().id

    suspend fun executeQueryMemory(tool: AITool): ToolResult {
        val query = tool.param("query") ?: return ToolResult(tool.name, false, StringResultData(""), "Missing parameter: query")
        val limit = tool.param("limit")?.toIntOrNull() ?: 5
        val snapshotId = tool.param("snapshot_id")
        val repository = MemoryRepository(context, activeProfileId())
        val found = repository.searchMemories(query, tool.param("folder_path"))
        var snapshotCreated = false
        // Without snapshot_id a fresh empty set is used, so nothing is excluded or remembered.
        // With one, the first call creates the set and sets snapshotCreated. Example: found ids
        // 1,2,3,4, seen {2} and limit 2 give excluded 1 and memories 1,3, leaving seen {1,2,3}.
        val seen = snapshotId?.let { snapshots.getOrPut(it) { snapshotCreated = true; mutableSetOf() } } ?: mutableSetOf()
        val excluded = found.count { it.id in seen }
        val memories = found.filter { it.id !in seen }.take(limit)
        seen += memories.map { it.id }
        val result = buildResultData(query, memories, snapshotId, snapshotCreated, excluded, repository, limit)
        return ToolResult(tool.name, true, result)
    }

    suspend fun executeUpdateUserPreferences(tool: AITool): ToolResult {
        // A birth_date that is not a whole number is passed as null. Success is reported whenever
        // this call returns without throwing.
        executeUpdateUserPreferences(
            activeProfileId(),
            tool.param("birth_date")?.toLongOrNull(),
            tool.param("gender"),
            tool.param("personality"),
            tool.param("identity"),
            tool.param("occupation"),
            tool.param("ai_style")
        )
        return ToolResult(tool.name, true, StringResultData("User preferences updated"))
    }
}
