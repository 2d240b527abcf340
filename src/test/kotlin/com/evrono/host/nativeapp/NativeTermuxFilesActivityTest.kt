/*
 * Serves a temporary home folder through TermuxHomeDocumentsProvider and saves its tree URI in
 * NativeTermuxFilesRepository. It then opens NativeTermuxFilesActivity to check the listing order
 * and the refusal of a name that already exists.
 */
package com.evrono.host.nativeapp

import android.os.Looper
import android.provider.DocumentsContract
import org.robolectric.RuntimeEnvironment
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubs.TermuxHomeDocumentsProvider

@RunWith(RobolectricTestRunner::class)
class NativeTermuxFilesActivityTest {
    @get:Rule
    val temporaryFolder = TemporaryFolder()

    /**
     * Polls up to 200 times, idling the main looper so posted UI updates run and sleeping 10 ms
     * between tries. On timeout it returns quietly and the next assert fails.
     */
    private fun waitUntil(done: () -> Boolean) {
        repeat(200) {
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return
            Thread.sleep(10)
        }
    }

    @Test
    fun listsDirectoriesFirstAndRefusesADuplicateName() {
        val home = temporaryFolder.newFolder("home")
        File(home, "b.txt").writeText("b")
        // The directory A is created between the two files, yet it must be listed first.
        File(home, "A").mkdir()
        File(home, "a.txt").writeText("a")
        TermuxHomeDocumentsProvider.rootFolder = home
        Robolectric.setupContentProvider(TermuxHomeDocumentsProvider::class.java, TermuxHomeDocumentsProvider.AUTHORITY)
        NativeTermuxFilesRepository(RuntimeEnvironment.getApplication()).saveTreeUri(
            DocumentsContract.buildTreeDocumentUri(TermuxHomeDocumentsProvider.AUTHORITY, TermuxHomeDocumentsProvider.ROOT_ID),
        )

        val activity = Robolectric.buildActivity(NativeTermuxFilesActivity::class.java).setup().get()
        waitUntil { activity.entries.isNotEmpty() }
        assertEquals(activity.status, listOf("A", "a.txt", "b.txt"), activity.entries.map { it.name })

        // a.txt was written above, so this create must be refused.
        activity.create("a.txt", directory = false)
        waitUntil { activity.status == "同名文件或目录已经存在。" }
        assertEquals("同名文件或目录已经存在。", activity.status)
    }
}
