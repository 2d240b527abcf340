/*
 * Executes the file tools. Each public suspend method reads its parameters from the AITool, runs
 * its body on the IO dispatcher through io(), and wraps the returned text in a successful
 * ToolResult; every failure leaves as a thrown exception. Plain paths become java.io.File through
 * file() and existing(). Both reject any environment except empty or linux, so a repo: environment
 * only works in methods that call repo() first. Those methods resolve slash-separated paths inside
 * the bookmark's DocumentFile tree with find(), existing() or folder(). The two grep tools share
 * one walker that scores lines, and applyFile streams a progress result before its final one.
 */
package com.ai.assistance.operit.core.tools.defaultTool.standard

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.provider.DocumentsContract
import android.webkit.MimeTypeMap
import androidx.core.content.FileProvider
import androidx.documentfile.provider.DocumentFile
import com.ai.assistance.operit.core.tools.StringResultData
import com.ai.assistance.operit.core.tools.ToolExecutionLimits
import com.ai.assistance.operit.data.model.AITool
import com.ai.assistance.operit.data.model.ToolResult
import com.ai.assistance.operit.data.preferences.ApiPreferences
import java.io.DataInputStream
import java.io.File
import java.io.FileNotFoundException
import java.net.HttpURLConnection
import java.net.URL
import java.nio.file.FileSystems
import java.nio.file.Paths
import java.text.SimpleDateFormat
import java.util.Base64
import java.util.Date
import java.util.Locale
import java.util.zip.ZipEntry
import java.util.zip.ZipInputStream
import java.util.zip.ZipOutputStream
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.withContext

/**
 * File-system tools on the device's files. Paths are absolute. The `environment` parameter is
 * null for the device, or `linux` for the Linux environment, whose paths are the same absolute
 * paths here, or `repo:<name>` for the folder of the SAF bookmark of that name, whose paths start
 * at "/" of its tree (list, read, write, delete, exists, make directory and move there).
 * A failure throws, and AIToolHandler turns it into a failed ToolResult.
 */
open class StandardFileSystemTools(private val context: Context) {

    /**
     * One scored line found by grep. All of the file's lines are kept so that context around the
     * zero-based index can be printed later, and the score ranks the hit against others.
     */
    private class Hit(val file: File, val lines: List<String>, val index: Int, val score: Int)

    private fun time(file: File) = time(file.lastModified())

    /**
     * A new formatter is made on each call, with minute precision in the device's time zone; the
     * US locale keeps the digits ASCII whatever the device language.
     */
    private fun time(millis: Long) = SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US).format(Date(millis))

    /**
     * A directory named src with a reported length of 4096 becomes `d 4096 <time> src`, with the
     * time formatted by time().
     */
    private fun line(isDirectory: Boolean, size: Long, modified: Long, name: String?) =
            "${if (isDirectory) "d" else "-"} $size ${time(modified)} $name"

    /**
     * The first parameter with this name wins. An absent name gives null, which callers either
     * treat as optional or pass to required() to fail.
     */
    private fun AITool.param(name: String): String? = parameters.find { it.name == name }?.value

    private fun AITool.required(name: String): String =
            param(name) ?: throw IllegalArgumentException("Missing parameter: $name")

    /**
     * A null, empty or linux environment passes; anything else throws IllegalArgumentException.
     * The path string is used exactly as given, without resolving it against any directory.
     */
    private fun AITool.file(name: String = "path"): File {
        val environment = param("environment")
        require(environment.isNullOrEmpty() || environment == "linux") { "Unsupported environment: $environment" }
        return File(required(name))
    }

    /**
     * Throws FileNotFoundException, so a missing path becomes a failure rather than an empty or
     * false result.
     */
    private fun AITool.existing(name: String = "path"): File =
            file(name).also { if (!it.exists()) throw FileNotFoundException("File not found: ${it.path}") }

    /** The tree of the SAF bookmark that the environment `repo:<name>` names; null in other environments. */
    private suspend fun AITool.repo(): DocumentFile? {
        // Any environment that does not start with repo: yields null, which tells the caller to
        // use plain File paths.
        val name = param("environment")?.takeIf { it.startsWith("repo:") }?.removePrefix("repo:") ?: return null
        // Reads the bookmark list once from preferences and takes the first bookmark whose name
        // matches exactly.
        val bookmark = ApiPreferences(context).safBookmarksFlow.first().find { it.name == name }
                ?: throw FileNotFoundException("No repository bookmark named $name")
        return DocumentFile.fromTreeUri(context, Uri.parse(bookmark.uri))
    }

    /**
     * Walks one segment at a time with findFile and skips empty segments, so "/a//b/" and "a/b"
     * resolve alike, and "" or "/" give the tree root. Any missing segment makes the whole result
     * null.
     */
    private fun DocumentFile.find(path: String): DocumentFile? =
            path.split('/').filter { it.isNotEmpty() }.fold(this as DocumentFile?) { dir, name -> dir?.findFile(name) }

    private fun DocumentFile.existing(path: String): DocumentFile = find(path) ?: throw FileNotFoundException("File not found: $path")

    /** The folder at path, made with its parents where missing. */
    private fun DocumentFile.folder(path: String): DocumentFile =
            path.split('/').filter { it.isNotEmpty() }.fold(this) { dir, name ->
                dir.findFile(name) ?: dir.createDirectory(name) ?: throw IllegalStateException("Could not create directory $name")
            }

    /**
     * Always reports success with the block's text. The only way to report a failure is to throw
     * out of block.
     */
    private suspend fun io(tool: AITool, block: suspend () -> String): ToolResult =
            withContext(Dispatchers.IO) { ToolResult(tool.name, true, StringResultData(block())) }

    /** One line per entry: `d` or `-`, size in bytes, modification time, name; directories first. */
    suspend fun listFiles(tool: AITool): ToolResult = io(tool) {
        // In a repo the path is taken as given and looked up in the tree; outside one, existing()
        // checks the path first.
        val repo = tool.repo()
        val path = if (repo == null) tool.existing().path else tool.required("path")
        // Both branches put directories first (false sorts before true) and then order by name
        // with plain String comparison, so uppercase names come before lowercase ones. A plain
        // path that names a file makes listFiles() return null, which gives an empty listing.
        val lines = repo?.existing(path)?.listFiles()?.sortedWith(compareBy({ !it.isDirectory }, { it.name }))
                ?.map { line(it.isDirectory, it.length(), it.lastModified(), it.name) }
                ?: File(path).listFiles().orEmpty().sortedWith(compareBy({ !it.isDirectory }, { it.name }))
                        .map { line(it.isDirectory, it.length(), it.lastModified(), it.name) }
        "Directory: $path\n" + lines.joinToString("\n")
    }

    suspend fun readFile(tool: AITool): ToolResult = io(tool) {
        // This is null outside a repo. Inside one, a missing path throws before anything is read.
        val document = tool.repo()?.existing(tool.required("path"))
        val length = document?.length() ?: tool.existing().length()
        // The buffer is the file length capped at MAX_FILE_READ_BYTES. With a cap of 1000 and a
        // file of 2500 bytes, 1000 bytes are read and a note naming 2500 is appended.
        val bytes = ByteArray(minOf(length, ToolExecutionLimits.MAX_FILE_READ_BYTES.toLong()).toInt())
        val input = document?.let { context.contentResolver.openInputStream(it.uri) } ?: tool.existing().inputStream()
        // readFully requires exactly bytes.size bytes and throws EOFException if the stream ends
        // sooner, for example when the file shrinks after its length was taken.
        DataInputStream(input).use { it.readFully(bytes) }
        val text = String(bytes)
        if (length > bytes.size) "$text\n... (truncated, $length bytes in all)" else text
    }

    /**
     * Reads the whole file with no size cap. Both branches decode the bytes as UTF-8.
     */
    suspend fun readFileFull(tool: AITool): ToolResult = io(tool) {
        tool.repo()?.existing(tool.required("path"))?.let { document ->
            context.contentResolver.openInputStream(document.uri)!!.use { String(it.readBytes()) }
        } ?: tool.existing().readText()
    }

    /** Lines start_line to end_line, 1-based and inclusive. */
    suspend fun readFilePart(tool: AITool): ToolResult = io(tool) {
        // The whole file is read even when only a few lines are returned.
        val lines = tool.existing().readLines()
        // Start defaults to 1 and is clamped to 1..line count; an empty file gives 1..1.
        val start = (tool.param("start_line")?.toIntOrNull() ?: 1).coerceIn(1, maxOf(lines.size, 1))
        val end = (tool.param("end_line")?.toIntOrNull() ?: (start + ToolExecutionLimits.DEFAULT_FILE_READ_PART_LINES - 1))
                .coerceIn(start - 1, lines.size)
        "[Lines $start-$end of ${lines.size}]\n" + lines.subList(start - 1, end).joinToString("\n")
    }

    suspend fun readFileBinary(tool: AITool): ToolResult = io(tool) {
        // Encodes the whole file as standard Base64, with padding and no line breaks, and has no
        // size cap.
        Base64.getEncoder().encodeToString(tool.existing().readBytes())
    }

    suspend fun writeFile(tool: AITool): ToolResult = io(tool) {
        val content = tool.required("content")
        tool.repo()?.let { repo ->
            val path = tool.required("path")
            // An existing document is reused. Otherwise the parent folders are made and the last
            // segment becomes the name: "a/b/c.txt" gives folder "a/b" and file "c.txt", and
            // "c.txt" has an empty parent part, so the tree root is used.
            val document = repo.find(path) ?: repo.folder(path.substringBeforeLast('/', ""))
                    .createFile("application/octet-stream", path.substringAfterLast('/'))
                    ?: throw IllegalStateException("Could not create $path")
            // The content-resolver mode wa appends and wt truncates first. Only the exact string
            // "true" selects append.
            val mode = if (tool.param("append") == "true") "wa" else "wt"
            // The text is written as UTF-8 bytes while the reply counts characters, so the two
            // numbers differ for non-ASCII text.
            context.contentResolver.openOutputStream(document.uri, mode)!!.use { it.write(content.toByteArray()) }
            return@io "Wrote ${content.length} characters to $path"
        }
        val file = tool.file()
        // Missing parent directories are created. The mkdirs result is not checked, so a failure
        // here shows up when the write itself fails.
        file.parentFile?.mkdirs()
        if (tool.param("append") == "true") file.appendText(content) else file.writeText(content)
        "Wrote ${content.length} characters to ${file.path}"
    }

    suspend fun writeFileBinary(tool: AITool): ToolResult = io(tool) {
        val file = tool.file()
        // Decoding happens before any directory is made, so invalid Base64 throws
        // IllegalArgumentException without touching the disk.
        val bytes = Base64.getDecoder().decode(tool.required("base64_content"))
        file.parentFile?.mkdirs()
        file.writeBytes(bytes)
        "Wrote ${bytes.size} bytes to ${file.path}"
    }

    suspend fun deleteFile(tool: AITool): ToolResult = io(tool) {
        tool.repo()?.let { repo ->
            val path = tool.required("path")
            // In a repo a folder is deleted without consulting the recursive parameter.
            check(repo.existing(path).delete()) { "Could not delete $path" }
            return@io "Deleted $path"
        }
        val file = tool.existing()
        // deleteRecursively can remove part of a tree and still return false. The check then
        // reports a failure even though some entries are already gone.
        val deleted = if (tool.param("recursive") == "true") file.deleteRecursively() else file.delete()
        // The hint is added only when the path is still a directory after the failed delete.
        check(deleted) { "Could not delete ${file.path}" + if (file.isDirectory) " (a directory that is not empty needs recursive=true)" else "" }
        "Deleted ${file.path}"
    }

    suspend fun fileExists(tool: AITool): ToolResult = io(tool) {
        tool.repo()?.let { repo ->
            val document = repo.find(tool.required("path"))
            return@io "Path: ${tool.required("path")}\nExists: ${document != null}" +
                    if (document != null) "\nDirectory: ${document.isDirectory}" else ""
        }
        val file = tool.file()
        "Path: ${file.path}\nExists: ${file.exists()}" + if (file.exists()) "\nDirectory: ${file.isDirectory}" else ""
    }

    /** In a repository, a move to another folder needs a provider that moves documents. */
    suspend fun moveFile(tool: AITool): ToolResult = io(tool) {
        tool.repo()?.let { repo ->
            val from = tool.required("source")
            val to = tool.required("destination")
            val source = repo.existing(from)
            // The destination's parent folder is created when missing: destination "x/y/z.txt"
            // makes x/y.
            val parent = repo.folder(to.substringBeforeLast('/', ""))
            // A move within the same folder skips moveDocument and only renames. Otherwise the
            // rename must use the URI that moveDocument returns, and the `!!` turns a null return
            // into an exception.
            val moved = if (source.parentFile?.uri == parent.uri) source.uri else
                DocumentsContract.moveDocument(context.contentResolver, source.uri, source.parentFile!!.uri, parent.uri)!!
            val name = to.substringAfterLast('/')
            // Renames only when the last segment of the destination differs from the current name.
            if (name != source.name) DocumentsContract.renameDocument(context.contentResolver, moved, name)
            return@io "Moved $from to $to"
        }
        val source = tool.existing("source")
        val destination = tool.file("destination")
        destination.parentFile?.mkdirs()
        // renameTo fails across file systems. The fallback then copies the file or tree,
        // overwriting whatever is at the destination, and deletes the source afterwards.
        if (!source.renameTo(destination)) {
            source.copyRecursively(destination, overwrite = true)
            source.deleteRecursively()
        }
        "Moved ${source.path} to ${destination.path}"
    }

    suspend fun copyFile(tool: AITool): ToolResult = io(tool) {
        val source = tool.existing("source")
        val destination = tool.file("destination")
        // Copies a single file or a whole tree and overwrites existing destination files.
        source.copyRecursively(destination, overwrite = true)
        "Copied ${source.path} to ${destination.path}"
    }

    suspend fun makeDirectory(tool: AITool): ToolResult = io(tool) {
        tool.repo()?.let { repo ->
            repo.folder(tool.required("path"))
            return@io "Directory ready: ${tool.required("path")}"
        }
        val dir = tool.file()
        // mkdir needs the parent to exist, while mkdirs creates it. Both return false when the
        // directory already exists, and the check below accepts that case through isDirectory.
        val made = if (tool.param("create_parents") == "false") dir.mkdir() else dir.mkdirs()
        check(made || dir.isDirectory) { "Could not create directory ${dir.path}" }
        "Directory ready: ${dir.path}"
    }

    /** Files under path whose name matches the glob `pattern`, down to max_depth levels. */
    suspend fun findFiles(tool: AITool): ToolResult = io(tool) {
        val matcher = FileSystems.getDefault().getPathMatcher("glob:" + (tool.param("pattern") ?: "*"))
        // The start path is depth 0 and is included when its name matches, so max_depth 1 adds
        // only its direct children. A negative or non-numeric value means no limit.
        val found = tool.existing().walkTopDown()
                .maxDepth(tool.param("max_depth")?.toIntOrNull()?.takeIf { it >= 0 } ?: Int.MAX_VALUE)
                .filter { matcher.matches(Paths.get(it.name)) }
                .map { it.path }.toList()
        if (found.isEmpty()) "No matching files" else "Found ${found.size}:\n" + found.joinToString("\n")
    }

    suspend fun fileInfo(tool: AITool): ToolResult = io(tool) {
        // The permission flags describe this app's access to the file, not the file's owner bits.
        val file = tool.existing()
        """
        Path: ${file.absolutePath}
        Type: ${if (file.isDirectory) "directory" else "file"}
        Size: ${file.length()} bytes
        Modified: ${time(file)}
        Permissions: ${if (file.canRead()) "r" else "-"}${if (file.canWrite()) "w" else "-"}${if (file.canExecute()) "x" else "-"}
        Hidden: ${file.isHidden}
        """.trimIndent()
    }

    /** Zips source (a file, or a folder with its name as the top entry) into destination. */
    suspend fun zipFiles(tool: AITool): ToolResult = io(tool) {
        val source = tool.existing("source")
        val destination = tool.file("destination")
        destination.parentFile?.mkdirs()
        // Entry names are relative to the source's parent. Zipping /data/docs gives docs/ and
        // docs/a.txt, and a single file /x/y.txt gives y.txt.
        val base = source.absoluteFile.parentFile
        var count = 0
        ZipOutputStream(destination.outputStream()).use { zip ->
            source.walkTopDown().forEach { file ->
                val name = file.absoluteFile.relativeTo(base).invariantSeparatorsPath
                // Directory entries carry a trailing slash, which marks them as directories rather
                // than empty files.
                zip.putNextEntry(ZipEntry(if (file.isDirectory) "$name/" else name))
                if (file.isFile) {
                    file.inputStream().use { it.copyTo(zip) }
                    // Only regular files are counted; directory entries are not.
                    count++
                }
                zip.closeEntry()
            }
        }
        "Zipped $count files into ${destination.path}"
    }

    suspend fun unzipFiles(tool: AITool): ToolResult = io(tool) {
        val source = tool.existing("source")
        val destination = tool.file("destination")
        var count = 0
        // generateSequence stops at the first null from nextEntry, which is the end of the
        // archive.
        ZipInputStream(source.inputStream()).use { zip ->
            generateSequence { zip.nextEntry }.forEach { entry ->
                val target = File(destination, entry.name)
                // Directory entries are made directly. File entries create their parents first,
                // because an archive need not list a directory before the files inside it.
                if (entry.isDirectory) target.mkdirs() else {
                    target.parentFile?.mkdirs()
                    // copyTo reads from the ZipInputStream only until the current entry ends, so
                    // each target gets just its own entry's bytes.
                    target.outputStream().use { zip.copyTo(it) }
                    count++
                }
            }
        }
        "Unzipped $count files into ${destination.path}"
    }

    /**
     * getUriForFile throws IllegalArgumentException unless a FileProvider with the authority
     * "<package>.fileprovider" exists and its configured paths cover the file.
     */
    private fun contentUri(file: File) = FileProvider.getUriForFile(context, "${context.packageName}.fileprovider", file)

    private fun mimeType(file: File) =
            MimeTypeMap.getSingleton().getMimeTypeFromExtension(file.extension.lowercase()) ?: "*/*"

    suspend fun openFile(tool: AITool): ToolResult = io(tool) {
        val file = tool.existing()
        // NEW_TASK lets a context that is not an activity start the viewer. The read grant lets
        // the chosen app open the content URI.
        context.startActivity(Intent(Intent.ACTION_VIEW).setDataAndType(contentUri(file), mimeType(file))
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_GRANT_READ_URI_PERMISSION))
        "Opened ${file.path}"
    }

    suspend fun shareFile(tool: AITool): ToolResult = io(tool) {
        val file = tool.existing()
        // The read grant goes on the inner SEND intent, and the chooser itself only gets NEW_TASK.
        val send = Intent(Intent.ACTION_SEND).setType(mimeType(file))
                .putExtra(Intent.EXTRA_STREAM, contentUri(file)).addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        // The chooser title defaults to the file name.
        context.startActivity(Intent.createChooser(send, tool.param("title") ?: file.name).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
        "Shared ${file.path}"
    }

    suspend fun createFile(tool: AITool): ToolResult = io(tool) {
        val file = tool.file()
        // Refuses any existing path, so writeFile is the tool that overwrites.
        check(!file.exists()) { "File already exists: ${file.path}" }
        file.parentFile?.mkdirs()
        // A missing content parameter creates an empty file.
        file.writeText(tool.param("content") ?: "")
        "Created ${file.path}"
    }

    /** Replaces the first occurrence of old_text with new_text. */
    suspend fun editFile(tool: AITool): ToolResult = io(tool) {
        val file = tool.existing()
        val text = file.readText()
        val oldText = tool.required("old_text")
        // A missing old_text fails here instead of rewriting the file unchanged.
        check(text.contains(oldText)) { "Text to replace not found in ${file.path}" }
        // The replacement is literal text, not a regex. Only the first occurrence changes, and an
        // absent new_text deletes it.
        file.writeText(text.replaceFirst(oldText, tool.param("new_text") ?: ""))
        "Edited ${file.path}"
    }

    /** Writes content as the file's new text; emits a progress result, then the final one. */
    fun applyFile(tool: AITool): Flow<ToolResult> = flow {
        val file = tool.file()
        val content = tool.required("content")
        // The progress result goes out before any disk work starts.
        emit(ToolResult(tool.name, true, StringResultData("Applying changes to ${file.path}")))
        // The old lines are captured before the write so that they can be compared afterwards.
        val oldLines = if (file.exists()) file.readLines() else emptyList()
        file.parentFile?.mkdirs()
        file.writeText(content)
        val newLines = file.readLines()
        // Both counts use set membership, not a diff, so reordering lines reports +0 -0. Old [a,
        // b, b] and new [b, c] give +1 for c and -1 for a.
        val added = newLines.count { it !in oldLines }
        val removed = oldLines.count { it !in newLines }
        emit(ToolResult(tool.name, true, StringResultData("Applied changes to ${file.path}: +$added -$removed lines")))
    }.flowOn(Dispatchers.IO)

    suspend fun downloadFile(tool: AITool): ToolResult = io(tool) {
        val destination = tool.file("destination")
        val connection = URL(tool.required("url")).openConnection() as HttpURLConnection
        try {
            // The status is checked before the destination is created or opened, so a non-2xx
            // response leaves no file.
            check(connection.responseCode in 200..299) { "Download failed: HTTP ${connection.responseCode}" }
            destination.parentFile?.mkdirs()
            // copyTo returns the number of bytes copied.
            val size = connection.inputStream.use { input -> destination.outputStream().use { input.copyTo(it) } }
            "Downloaded $size bytes to ${destination.path}"
        } finally {
            // Runs even when the status check throws.
            connection.disconnect()
        }
    }

    /** Lines matching the regex `pattern` in files under path named like file_pattern. */
    suspend fun grepCode(tool: AITool): ToolResult = io(tool) {
        // An invalid regex throws PatternSyntaxException before any file is read.
        val regex = Regex(tool.required("pattern"))
        // Every score is 1 or 0, so all matches rank equally, and no context lines are shown
        // unless context_lines is given.
        grep(tool, 0) { if (regex.containsMatchIn(it)) 1 else 0 }
    }

    /** Lines holding most of the words of `query`, best first, each with context_lines around it. */
    suspend fun grepContext(tool: AITool): ToolResult = io(tool) {
        // The query is lowercased and split on whitespace and punctuation, underscore included, so
        // "open_file(path)" becomes open, file and path.
        val words = tool.required("query").lowercase().split(Regex("[\\s\\p{Punct}]+")).filter { it.isNotEmpty() }
        // The score is how many query words occur as substrings of the line, so "file" also counts
        // inside "profile". A query word that appears twice counts twice.
        grep(tool, 3) { line -> line.lowercase().let { lower -> words.count { lower.contains(it) } } }
    }

    private fun grep(tool: AITool, defaultContext: Int, score: (String) -> Int): String {
        val matcher = FileSystems.getDefault().getPathMatcher("glob:" + (tool.param("file_pattern") ?: "*"))
        val context = tool.param("context_lines")?.toIntOrNull() ?: defaultContext
        // The walk is lazy, but sortedByDescending must see every hit before take, so all matching
        // files are read in full.
        val hits = tool.existing().walkTopDown().filter { it.isFile && matcher.matches(Paths.get(it.name)) }
                .flatMap { file ->
                    val lines = file.readLines()
                    lines.indices.asSequence().map { Hit(file, lines, it, score(lines[it])) }.filter { it.score > 0 }
                }
                .sortedByDescending { it.score }
                .take(tool.param("max_results")?.toIntOrNull() ?: 100).toList()
        if (hits.isEmpty()) return "No matches found"
        return hits.joinToString("\n--\n") { hit ->
            (maxOf(0, hit.index - context)..minOf(hit.lines.lastIndex, hit.index + context)).joinToString("\n") {
                "${hit.file.path}:${it + 1}${if (it == hit.index) ":" else "-"} ${hit.lines[it]}"
            }
        }
    }
}
