/*
 * Runs the file tools through AIToolHandler in a repo:docs environment, served by a
 * TermuxHomeDocumentsProvider rooted at a temporary folder. Order matters here. The provider's
 * root folder is set before the provider is set up, the tree URI is then saved as a bookmark named
 * docs, and only after that are tools called. Each tool call appends the environment parameter
 * after its own parameters. The text helper fails the test on any unsuccessful call and otherwise
 * returns the result text.
 */
package com.ai.assistance.operit.core.tools.defaultTool.standard

import android.provider.DocumentsContract
import com.ai.assistance.operit.core.tools.AIToolHandler
import com.ai.assistance.operit.data.model.AITool
import com.ai.assistance.operit.data.model.ToolParameter
import com.ai.assistance.operit.data.model.ToolResult
import com.ai.assistance.operit.data.preferences.ApiPreferences
import java.io.File
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import stubs.TermuxHomeDocumentsProvider

/** The file tools in a `repo:<name>` environment work in the tree of the SAF bookmark of that name. */
@RunWith(RobolectricTestRunner::class)
class StandardFileSystemToolsRepoTest {
    /**
     * TemporaryFolder makes a fresh root for each test and deletes it afterwards.
     */
    @get:Rule val folder = TemporaryFolder()

    private val handler = AIToolHandler(RuntimeEnvironment.getApplication()).apply { registerDefaultTools() }

    private fun run(name: String, environment: String, vararg params: Pair<String, String>): ToolResult = runBlocking {
        handler.executeTool(AITool(name, (params.toList() + ("environment" to environment)).map { ToolParameter(it.first, it.second) }))
    }

    private fun text(name: String, vararg params: Pair<String, String>): String =
            run(name, "repo:docs", *params).also { assertTrue(it.error, it.success) }.result.toString()

    @Test
    fun listsReadsWritesMovesAndDeletesInTheBookmarkedTree() {
        File(folder.newFolder("src"), "a.txt").writeText("alpha")
        // This is set before setupContentProvider so that the provider serves the folder of this
        // test.
        TermuxHomeDocumentsProvider.rootFolder = folder.root
        Robolectric.setupContentProvider(TermuxHomeDocumentsProvider::class.java, TermuxHomeDocumentsProvider.AUTHORITY)
        // Builds the tree URI for the root document of the provider.
        val tree = DocumentsContract.buildTreeDocumentUri(TermuxHomeDocumentsProvider.AUTHORITY, TermuxHomeDocumentsProvider.ROOT_ID)
        // addSafBookmark is a suspend call, so it runs inside runBlocking.
        runBlocking { ApiPreferences(RuntimeEnvironment.getApplication()).addSafBookmark(tree.toString(), "docs") }

        val listing = text("list_files", "path" to "/")
        // The last listing line shows src as a directory of size 0: it starts with "d 0" and ends
        // with "src".
        assertTrue(listing, listing.lines().last().matches(Regex("d 0 .* src")))
        assertEquals("alpha", text("read_file", "path" to "/src/a.txt"))

        // Writing to /src/new/b.txt also creates the folder new, which did not exist yet.
        text("write_file", "path" to "/src/new/b.txt", "content" to "hi")
        assertEquals("hi", File(folder.root, "src/new/b.txt").readText())
        text("move_file", "source" to "/src/a.txt", "destination" to "/src/z.txt")
        assertEquals("alpha", File(folder.root, "src/z.txt").readText())
        text("delete_file", "path" to "/src/z.txt")
        // file_exists succeeds for a missing file and reports "Exists: false" in its text.
        assertTrue(text("file_exists", "path" to "/src/z.txt").contains("Exists: false"))

        // A bookmark name that was never saved fails with an error that names it.
        val unknown = run("list_files", "repo:other", "path" to "/")
        assertFalse(unknown.success)
        assertEquals("No repository bookmark named other", unknown.error)
    }
}
