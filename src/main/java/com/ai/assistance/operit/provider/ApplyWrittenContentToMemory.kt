/*
 * Writes edited text back onto a stored memory. JSON text updates single fields and keeps each
 * field's current value when its key is absent. Non-JSON text replaces a plain memory's content as
 * text/plain.
 */
package com.ai.assistance.operit.provider

import com.ai.assistance.operit.data.repository.MemoryRepository
import com.ai.assistance.operit.util.AppLogger
import org.json.JSONObject

internal suspend fun applyWrittenContentToMemory(repo: MemoryRepository, uuid: String, writtenText: String) {
    // An unknown uuid returns without writing anything.
    val memory = repo.findMemoryByUuid(uuid) ?: return
    try {
        // A parse failure here, or an exception from the update below, falls through to the catch
        // branch.
        val json = JSONObject(writtenText)
        val requestedContent =
            json.optString("content", memory.content)
        // Folder path is always kept and tags are passed as null. A document node keeps its
        // content even if the JSON gives one, so {"title":"A","content":"B"} changes only its
        // title.
        repo.updateMemory(
            memory = memory,
            newTitle = json.optString("title", memory.title),
            newContent =
                if (memory.isDocumentNode) memory.content else requestedContent,
            newContentType = json.optString("contentType", memory.contentType),
            newSource = json.optString("source", memory.source),
            newCredibility = json.optDouble("credibility", memory.credibility.toDouble()).toFloat(),
            newImportance = json.optDouble("importance", memory.importance.toDouble()).toFloat(),
            newFolderPath = memory.folderPath,
            newTags = null
        )
    } catch (e: Exception) {
        // Document nodes keep their content; plain memories take the raw text instead
        if (memory.isDocumentNode) {
            AppLogger.w("MemoryDocumentsProvider", "Ignoring non-JSON write for document memory uuid=$uuid", e)
            return
        }
        repo.updateMemory(
            memory = memory,
            newTitle = memory.title,
            newContent = writtenText,
            newContentType = "text/plain",
            newSource = memory.source,
            newCredibility = memory.credibility,
            newImportance = memory.importance,
            newFolderPath = memory.folderPath,
            newTags = null
        )
    }
}
