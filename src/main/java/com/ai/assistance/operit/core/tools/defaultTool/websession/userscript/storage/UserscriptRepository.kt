/*
 * Parses a userscript's header once, at save time, and stores the parsed entries and URL patterns.
 * Serving a page then only filters stored entities by enabled flag and pattern. Every mutation
 * goes through the store's synchronized update, so it replaces the whole state.
 */
package com.ai.assistance.operit.core.tools.defaultTool.websession.userscript.storage

import android.content.Context
import com.ai.assistance.operit.core.tools.defaultTool.websession.userscript.UserscriptBootstrapPayload
import com.ai.assistance.operit.core.tools.defaultTool.websession.userscript.UserscriptExecutionPayload
import com.ai.assistance.operit.core.tools.defaultTool.websession.userscript.UserscriptHeaderEntry
import com.ai.assistance.operit.core.tools.defaultTool.websession.userscript.UserscriptListItem
import com.ai.assistance.operit.core.tools.defaultTool.websession.userscript.UserscriptLogItem
import java.io.File
import kotlinx.coroutines.flow.Flow

/**
 * The installed userscripts and their logs: saved from their source, whose `// ==UserScript==`
 * block gives the name, description and the `@match`/`@include` URL patterns; listed sorted by
 * name; handed to the pages they match as a bootstrap payload.
 */
class UserscriptRepository(context: Context) {
    /**
     * The store lives in the userscripts folder under the app's private files directory.
     */
    private val store = UserscriptJsonStore(File(context.filesDir, "userscripts"))

    fun observeUserscripts(): Flow<List<UserscriptListItem>> = EntityListItemFlow(UserscriptsFlow(store.state), this)

    fun observeRecentLogs(limit: Int): Flow<List<UserscriptLogItem>> = ObserveRecentLogsFlow(RecentLogsFlow(store.logs, limit))

    fun entityToListItem(entity: UserscriptEntity): UserscriptListItem =
            UserscriptListItem(entity.id, entity.name, entity.description, entity.matches, entity.enabled)

    /**
     * Saves a new userscript, or replaces the one with the same name; [resources] are its `@resource` contents by key.
     * A source without its `// ==UserScript==` block is refused.
     */
    fun saveUserscript(code: String, resources: Map<String, String> = emptyMap()): UserscriptEntity {
        // Only the presence of both markers is checked, not their order.
        require("// ==UserScript==" in code && "// ==/UserScript==" in code) { "No // ==UserScript== header in the source" }
        // Only text between the markers is parsed. Each line shaped like "// @key value" becomes
        // one entry, and other lines are dropped. For example, "//   @name   Foo  " gives key
        // "name" and value "Foo".
        val headers = code.substringAfter("// ==UserScript==", "").substringBefore("// ==/UserScript==").lines()
                .mapNotNull { Regex("^\\s*//\\s*@(\\S+)\\s*(.*)$").find(it) }
                .map { UserscriptHeaderEntry(it.groupValues[1], it.groupValues[2].trim()) }
        // The first entry for a key wins; an absent key yields an empty string.
        fun header(key: String) = headers.firstOrNull { it.key == key }?.value.orEmpty()
        var saved: UserscriptEntity? = null
        store.update { state ->
            val id = state.scripts.firstOrNull { it.name == header("name") }?.id ?: state.nextId
            val entity = UserscriptEntity(
                id, header("name").ifEmpty { "Userscript $id" }, header("description"), code, headers,
                headers.filter { it.key == "match" || it.key == "include" }.map { it.value }, true, System.currentTimeMillis()
            ).also { saved = it }
            // The old entity and all its resources are dropped before the new ones are added, so a
            // replaced script moves to the end of the list. maxOf keeps the counter from going
            // down: reusing id 2 with nextId 5 keeps 5, and a new id 5 makes it 6.
            state.copy(
                scripts = state.scripts.filter { it.id != id } + entity,
                resources = state.resources.filter { it.userscriptId != id } + resources.map { UserscriptResourceEntity(it.key, id, it.value) },
                nextId = maxOf(state.nextId, id + 1)
            )
        }
        // update runs the transform before returning, so saved is set unless the transform or the
        // write throws.
        return saved!!
    }

    fun setEnabled(id: Long, enabled: Boolean) {
        store.update { state -> state.copy(scripts = state.scripts.map { if (it.id == id) it.copy(enabled = enabled) else it }) }
    }

    fun deleteUserscript(id: Long) {
        // The script's resources go with it; its log entries stay.
        store.update { state -> state.copy(scripts = state.scripts.filter { it.id != id }, resources = state.resources.filter { it.userscriptId != id }) }
    }

    fun log(userscriptId: Long, level: String, message: String, pageUrl: String) =
            store.appendLog { id -> UserscriptLogEntity(id, userscriptId, level, message, pageUrl, System.currentTimeMillis()) }

    private fun matches(pattern: String, url: String): Boolean =
            Regex(pattern.split('*').joinToString(".*") { Regex.escape(it) }).matches(url)

    /** The enabled userscripts that match [pageUrl], by id, with their resources sorted by key. */
    fun bootstrapPayload(pageUrl: String): UserscriptBootstrapPayload {
        // One snapshot of the state is used, so scripts and resources come from the same version.
        // Sorting by id orders the scripts by when they were first saved.
        val state = store.state.value
        return UserscriptBootstrapPayload(state.scripts.filter { script -> script.enabled && script.matches.any { matches(it, pageUrl) } }
                .sortedBy { it.id }
                .map { script ->
                    UserscriptExecutionPayload(script.id, script.name, script.code, script.headers,
                            state.resources.filter { it.userscriptId == script.id }.sortedWith(ResourceKeyComparator())
                                    .associate { it.resourceKey to it.content })
                })
    }
}
