/*
 * Exposes memories to the system file picker as a tree: the root, one folder per preference
 * profile, memory folders derived from the memories' folderPath values, and one JSON file per
 * memory. Document ids are DocRef values written as text and parsed again on every call. Each call
 * blocks through runBlocking and opens a new MemoryRepository for the profile. Folder listing,
 * deletion and moves work by filtering all of a profile's memories by path prefix. Reads serve a
 * cache file holding the memory's JSON, while writes collect in a temp file that is applied when
 * it closes.
 */
package com.ai.assistance.operit.provider

import android.database.Cursor
import android.database.MatrixCursor
import android.net.Uri
import android.os.CancellationSignal
import android.os.Handler
import android.os.ParcelFileDescriptor
import android.provider.DocumentsContract.Document
import android.provider.DocumentsContract.Root
import android.provider.DocumentsProvider
import com.ai.assistance.operit.data.model.Memory as MemoryEntity
import com.ai.assistance.operit.data.preferences.UserPreferencesManager
import com.ai.assistance.operit.data.preferences.initUserPreferencesManager
import com.ai.assistance.operit.data.preferences.preferencesManager
import com.ai.assistance.operit.data.repository.MemoryRepository
import java.io.File
import java.io.FileNotFoundException
import kotlinx.coroutines.runBlocking
import org.json.JSONObject

/**
 * Shows the memories to the system file picker: each preference profile is a folder holding its
 * memory folders and its memories, one JSON document each.
 */
class MemoryDocumentsProvider : DocumentsProvider() {
    /**
     * Four kinds of document: the root, a profile, a folder path inside a profile, and one memory
     * by uuid.
     */
    sealed class DocRef {
        object Root : DocRef()
        data class Profile(val profileId: String) : DocRef()
        data class Directory(val profileId: String, val path: String) : DocRef()
        data class Memory(val profileId: String, val uuid: String) : DocRef()

        /**
         * Only the profile id is URI-encoded, so a colon inside it can't shift the fields; the
         * path and uuid come last and are not encoded. For example, Directory("a:b", "x/y") gives
         * "dir:a%3Ab:x/y".
         */
        val id: String
            get() = when (this) {
                Root -> ROOT_DOC
                is Profile -> "profile:${Uri.encode(profileId)}"
                is Directory -> "dir:${Uri.encode(profileId)}:$path"
                is Memory -> "memory:${Uri.encode(profileId)}:$uuid"
            }

        companion object {
            fun parse(documentId: String): DocRef {
                if (documentId == ROOT_DOC) return Root
                // limit = 3 keeps any colons of the path or uuid in the last part, so "dir:p:a:b"
                // parses to Directory("p", "a:b").
                val parts = documentId.split(":", limit = 3)
                // An id with no second field, such as a bare "profile", is reported as a missing
                // document.
                val profileId = Uri.decode(parts.getOrNull(1) ?: throw FileNotFoundException(documentId))
                return when (parts[0]) {
                    "profile" -> Profile(profileId)
                    "dir" -> Directory(profileId, parts[2])
                    "memory" -> Memory(profileId, parts[2])
                    else -> throw FileNotFoundException(documentId)
                }
            }
        }
    }

    /**
     * Read through the getter on every use, so it always returns the current global manager.
     */
    private val prefs: UserPreferencesManager get() = preferencesManager

    /** A fresh repository each call: a backup restore closes the stores that earlier ones held. */
    private fun repo(profileId: String) = MemoryRepository(context!!, profileId)

    /**
     * Null only for the root; callers use this to tell the profile list apart from a profile's
     * contents.
     */
    private fun profileOf(ref: DocRef): String? = when (ref) {
        DocRef.Root -> null
        is DocRef.Profile -> ref.profileId
        is DocRef.Directory -> ref.profileId
        is DocRef.Memory -> ref.profileId
    }

    /** The folder a ref stands for: null for a profile (its uncategorized memories). */
    private fun folderOf(ref: DocRef): String? = (ref as? DocRef.Directory)?.path

    /**
     * The app's label is used as the title of both the root and the root folder.
     */
    private fun label() = context!!.applicationInfo.loadLabel(context!!.packageManager).toString()

    override fun onCreate(): Boolean {
        // The preferences manager is initialized here because profile lookups read it through the
        // global preferencesManager.
        initUserPreferencesManager(context!!)
        return true
    }

    override fun queryRoots(projection: Array<out String>?): Cursor =
        MatrixCursor(projection ?: ROOT_COLUMNS).apply {
            // There is a single root, and its flags allow creating documents and answering
            // isChildDocument.
            newRow().add(Root.COLUMN_ROOT_ID, "memories")
                .add(Root.COLUMN_DOCUMENT_ID, ROOT_DOC)
                .add(Root.COLUMN_TITLE, label())
                .add(Root.COLUMN_FLAGS, Root.FLAG_SUPPORTS_CREATE or Root.FLAG_SUPPORTS_IS_CHILD)
        }

    override fun queryDocument(documentId: String, projection: Array<out String>?): Cursor = runBlocking {
        val cursor = MatrixCursor(projection ?: DOCUMENT_COLUMNS)
        when (val ref = DocRef.parse(documentId)) {
            // The root folder gets no flags beyond creating children, which addDir adds.
            DocRef.Root -> addDir(cursor, ref, label(), 0)
            is DocRef.Profile -> addDir(cursor, ref, loadDocumentProfile(prefs, ref).name, Document.FLAG_SUPPORTS_RENAME)
            is DocRef.Directory -> addDir(cursor, ref, ref.path.substringAfterLast('/'), DIR_FLAGS)
            is DocRef.Memory ->
                addMemory(cursor, ref.profileId, findDocumentMemory(repo(ref.profileId), ref) ?: throw FileNotFoundException(documentId))
        }
        cursor
    }

    override fun queryChildDocuments(parentDocumentId: String, projection: Array<out String>?, sortOrder: String?): Cursor =
        runBlocking {
            val cursor = MatrixCursor(projection ?: DOCUMENT_COLUMNS)
            val parent = DocRef.parse(parentDocumentId)
            val profileId = profileOf(parent)
            // At the root, the children are the profiles.
            if (profileId == null) {
                for (id in loadChildProfileIds(prefs)) {
                    addDir(cursor, DocRef.Profile(id), loadChildProfile(prefs, id).name, Document.FLAG_SUPPORTS_RENAME)
                }
                return@runBlocking cursor
            }
            val folder = folderOf(parent)
            val memories = loadAllMemories(repo(profileId))
            // With folder "a" and memory paths "a", "a/b", "a/b/c" and "ab", the prefix "a/" keeps
            // "a/b" and "a/b/c", both map to "a/b", and distinct leaves one child; "ab" fails the
            // prefix. At profile level the prefix is empty, and each path maps to its first
            // segment.
            val prefix = folder?.let { "$it/" } ?: ""
            memories.mapNotNull { MemoryRepository.normalizeFolderPath(it.folderPath) }
                .filter { it.startsWith(prefix) && it != folder }
                .map { prefix + it.removePrefix(prefix).substringBefore('/') }
                .distinct()
                .forEach { addDir(cursor, DocRef.Directory(profileId, it), it.substringAfterLast('/'), DIR_FLAGS) }
            // Lists only memories whose normalized path equals this folder. At profile level the
            // folder is null, so only memories whose path normalizes to null are listed.
            memories.filter { MemoryRepository.normalizeFolderPath(it.folderPath) == folder }
                .sortedWith(memoryTitleComparator)
                .forEach { addMemory(cursor, profileId, it) }
            cursor
        }

    /**
     * Answers for descendants at any depth, not only direct children.
     */
    override fun isChildDocument(parentDocumentId: String, documentId: String): Boolean = runBlocking {
        val parent = DocRef.parse(parentDocumentId)
        val child = DocRef.parse(documentId)
        // Under the root, every document except the root itself is a descendant.
        val profileId = profileOf(parent) ?: return@runBlocking child != DocRef.Root
        // A document is not its own child, and nothing crosses profiles.
        if (child == parent || profileOf(child) != profileId) return@runBlocking false
        // Under a profile, every document of the same profile counts.
        val folder = folderOf(parent) ?: return@runBlocking true
        val childFolder = when (child) {
            is DocRef.Directory -> child.path.substringBeforeLast('/', "")
            is DocRef.Memory -> MemoryRepository.normalizeFolderPath(findChildDocumentMemory(repo(profileId), child)?.folderPath)
            else -> null
        }
        // Matches the folder itself or any path under it; the added "/" keeps "a" from matching
        // "ab".
        childFolder != null && (childFolder == folder || childFolder.startsWith("$folder/"))
    }

    override fun openDocument(documentId: String, mode: String, signal: CancellationSignal?): ParcelFileDescriptor =
        runBlocking {
            // Only memories can be opened; folder and profile ids are reported as missing.
            val ref = DocRef.parse(documentId) as? DocRef.Memory ?: throw FileNotFoundException(documentId)
            val repository = repo(ref.profileId)
            val accessMode = ParcelFileDescriptor.parseMode(mode)
            // A read-only open gets a cache file named by uuid, rewritten with the current JSON on
            // each open.
            if (accessMode == ParcelFileDescriptor.MODE_READ_ONLY) {
                val file = File(context!!.cacheDir, "memory-${ref.uuid}.json")
                file.writeText(openMemoryJson(repository, ref))
                return@runBlocking ParcelFileDescriptor.open(file, accessMode)
            }
            // A writable open gets a new temp file of its own.
            val file = File.createTempFile("memory", ".json", context!!.cacheDir)
            // A read-write open starts from the current JSON; a plain write starts empty.
            if ('r' in mode && 't' !in mode) file.writeText(openMemoryJsonForEdit(repository, ref))
            // Applies what was written once the writer closes the file.
            ParcelFileDescriptor.open(file, accessMode, Handler(context!!.mainLooper)) {
                // The close listener runs on the main looper's thread through the handler; the
                // temp file is deleted after the write is applied.
                runBlocking { applyWrittenContentToMemory(repository, ref.uuid, file.readText()) }
                file.delete()
            }
        }

    override fun createDocument(parentDocumentId: String, mimeType: String, displayName: String): String = runBlocking {
        val parent = DocRef.parse(parentDocumentId)
        // Profiles can't be created here; new files and folders go into the parent's profile and
        // folder.
        val profileId = profileOf(parent) ?: throw UnsupportedOperationException("Profiles can't be created here")
        val repository = repo(profileId)
        val folder = folderOf(parent)
        if (mimeType == Document.MIME_TYPE_DIR) {
            // The path is the parent folder plus the name, so parent "a" and name "b" give "a/b";
            // under a profile, the text "/b" is passed to normalizeFolderPath.
            val path = MemoryRepository.normalizeFolderPath("${folder ?: ""}/$displayName")!!
            if (!createMemoryFolder(repository, path)) throw IllegalStateException("Can't create folder $path")
            DocRef.Directory(profileId, path).id
        } else {
            // The title is the display name without any ".json" suffix, and the content starts
            // empty; the memory's uuid becomes the new document id.
            val memory = MemoryEntity(title = displayName.removeSuffix(".json"), content = "", folderPath = folder)
            saveNewMemory(repository, memory)
            DocRef.Memory(profileId, memory.uuid).id
        }
    }

    override fun deleteDocument(documentId: String) = runBlocking {
        val ref = DocRef.parse(documentId)
        val ok = when (ref) {
            is DocRef.Memory -> {
                val repository = repo(ref.profileId)
                // A memory whose uuid no longer exists is reported as missing.
                val memory = findMemoryToDelete(repository, ref) ?: throw FileNotFoundException(documentId)
                deleteMemory(repository, memory)
            }
            is DocRef.Directory -> {
                // A folder goes with every memory in it and in its subfolders.
                val repository = repo(ref.profileId)
                // Collects the memories at the folder or under it; the added "/" keeps "a" from
                // also taking "ab".
                val uuids = loadAllMemories(repository).filter {
                    val path = MemoryRepository.normalizeFolderPath(it.folderPath)
                    path == ref.path || path?.startsWith("${ref.path}/") == true
                }.map { it.uuid }.toSet()
                // An empty folder counts as deleted without any repository call.
                uuids.isEmpty() || deleteMemoriesByUuids(repository, uuids)
            }
            else -> throw UnsupportedOperationException("Can't delete $documentId")
        }
        // A false result from either branch becomes an exception, so the caller sees the failure.
        if (!ok) throw IllegalStateException("Can't delete $documentId")
    }

    /**
     * Returns null when the document id stays the same (memory, profile), or the new folder id,
     * since a folder's id contains its path.
     */
    override fun renameDocument(documentId: String, displayName: String): String? = runBlocking {
        when (val ref = DocRef.parse(documentId)) {
            is DocRef.Memory -> {
                val repository = repo(ref.profileId)
                // The new title drops any ".json" suffix from the display name.
                renameMemory(repository, findRefMemory(repository, ref) ?: throw FileNotFoundException(documentId), displayName.removeSuffix(".json"))
                null
            }
            is DocRef.Directory -> {
                // Only the last segment is replaced: "a/b" renamed to "c" becomes "a/c", and a
                // top-level "b" becomes "c".
                val newPath = ref.path.substringBeforeLast('/', "").let { if (it.isEmpty()) displayName else "$it/$displayName" }
                if (!renameFolder(repo(ref.profileId), ref, newPath)) throw IllegalStateException("Can't rename $documentId")
                // The returned id uses the normalized path, so it matches the ids that listings
                // produce.
                DocRef.Directory(ref.profileId, MemoryRepository.normalizeFolderPath(newPath)!!).id
            }
            is DocRef.Profile -> {
                updateProfileName(prefs, loadRefProfile(prefs, ref), displayName)
                null
            }
            DocRef.Root -> throw UnsupportedOperationException("Can't rename the root")
        }
    }

    override fun moveDocument(sourceDocumentId: String, sourceParentDocumentId: String, targetParentDocumentId: String): String =
        runBlocking {
            val source = DocRef.parse(sourceDocumentId)
            val target = DocRef.parse(targetParentDocumentId)
            val profileId = profileOf(source)
            // Moves stay inside one profile; moving the root, or moving between profiles, is
            // refused.
            if (profileId == null || profileOf(target) != profileId) throw UnsupportedOperationException("Can't move between profiles")
            val repository = repo(profileId)
            // A profile as the target stands for the top level, given here as empty text.
            val targetFolder = folderOf(target) ?: ""
            when (source) {
                is DocRef.Memory -> {
                    val memory = findSourceMemory(repository, source) ?: throw FileNotFoundException(sourceDocumentId)
                    moveMemoryToFolder(repository, memory, targetFolder)
                    // The memory's id holds only its profile and uuid, so it doesn't change when
                    // the memory moves.
                    sourceDocumentId
                }
                is DocRef.Directory -> {
                    // The folder keeps its own name under the target: "a/b" moved into "c" becomes
                    // "c/b", and moved into the profile the text "/b" is normalized.
                    val newPath = MemoryRepository.normalizeFolderPath("$targetFolder/${source.path.substringAfterLast('/')}")!!
                    if (!renameSourceFolder(repository, source, newPath)) throw IllegalStateException("Can't move $sourceDocumentId")
                    DocRef.Directory(profileId, newPath).id
                }
                else -> throw UnsupportedOperationException("Can't move $sourceDocumentId")
            }
        }

    /** The document a memory is read as; a write of these keys changes those fields. */
    fun buildMemoryJson(memory: MemoryEntity): String =
        JSONObject()
            .put("uuid", memory.uuid)
            .put("title", memory.title)
            .put("content", memory.content)
            .put("contentType", memory.contentType)
            .put("source", memory.source)
            .put("credibility", memory.credibility.toDouble())
            .put("importance", memory.importance.toDouble())
            .put("folderPath", memory.folderPath)
            .put("tags", org.json.JSONArray(memory.tags.map { it.name }))
            .put("isDocumentNode", memory.isDocumentNode)
            .put("createdAt", memory.createdAt.time)
            .put("updatedAt", memory.updatedAt.time)
            .toString(2)

    /**
     * Every folder row, including the root and profiles, allows creating children on top of the
     * given flags.
     */
    private fun addDir(cursor: MatrixCursor, ref: DocRef, name: String, flags: Int) {
        cursor.newRow().add(Document.COLUMN_DOCUMENT_ID, ref.id)
            .add(Document.COLUMN_DISPLAY_NAME, name)
            .add(Document.COLUMN_MIME_TYPE, Document.MIME_TYPE_DIR)
            .add(Document.COLUMN_FLAGS, flags or Document.FLAG_DIR_SUPPORTS_CREATE)
    }

    private fun addMemory(cursor: MatrixCursor, profileId: String, memory: MemoryEntity) {
        // The reported size is the UTF-8 byte length of the JSON that buildMemoryJson produces for
        // this memory.
        cursor.newRow().add(Document.COLUMN_DOCUMENT_ID, DocRef.Memory(profileId, memory.uuid).id)
            .add(Document.COLUMN_DISPLAY_NAME, memory.title)
            .add(Document.COLUMN_MIME_TYPE, "application/json")
            .add(Document.COLUMN_LAST_MODIFIED, memory.updatedAt.time)
            .add(Document.COLUMN_SIZE, buildMemoryJson(memory).toByteArray().size.toLong())
            .add(
                Document.COLUMN_FLAGS,
                Document.FLAG_SUPPORTS_WRITE or Document.FLAG_SUPPORTS_DELETE or Document.FLAG_SUPPORTS_RENAME or Document.FLAG_SUPPORTS_MOVE
            )
    }

    private companion object {
        /**
         * Compared as a whole string before splitting, so this id never reaches the kind-prefix
         * parsing.
         */
        const val ROOT_DOC = "root"
        /**
         * Folders can be deleted, renamed and moved; creating inside them is added by addDir.
         */
        const val DIR_FLAGS = Document.FLAG_SUPPORTS_DELETE or Document.FLAG_SUPPORTS_RENAME or Document.FLAG_SUPPORTS_MOVE
        /**
         * Used by queryRoots when the caller passes no projection.
         */
        val ROOT_COLUMNS = arrayOf(Root.COLUMN_ROOT_ID, Root.COLUMN_DOCUMENT_ID, Root.COLUMN_TITLE, Root.COLUMN_FLAGS)
        /**
         * Used for document queries when the caller passes no projection.
         */
        val DOCUMENT_COLUMNS = arrayOf(
            Document.COLUMN_DOCUMENT_ID,
            Document.COLUMN_DISPLAY_NAME,
            Document.COLUMN_MIME_TYPE,
            Document.COLUMN_LAST_MODIFIED,
            Document.COLUMN_SIZE,
            Document.COLUMN_FLAGS
        )
    }
}
