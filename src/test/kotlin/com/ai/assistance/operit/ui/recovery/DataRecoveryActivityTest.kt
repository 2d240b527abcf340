/*
 * Seeds one row into the messages table, starts DataRecoveryActivity under Robolectric on a fixed
 * 411x891 dp screen and reads its Compose text through ComposeWindows. The page must show its
 * labels and a summary line, and the SQL tab must run a query and show the result.
 */
package com.ai.assistance.operit.ui.recovery

import com.ai.assistance.operit.ComposeWindows
import com.ai.assistance.operit.data.dao.ChatDatabase
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp")
class DataRecoveryActivityTest {
    @Test
    fun recoveryActivityStartsShowsTheChatTablesAndRunsSql() {
        // The connection is closed before the activity starts, so the activity opens the database
        // itself.
        ChatDatabase(RuntimeEnvironment.getApplication()).use {
            it.writableDatabase.execSQL("INSERT INTO messages VALUES ('c1', 1, 'user', 'hello')")
        }
        val windows = ComposeWindows()
        Robolectric.buildActivity(DataRecoveryActivity::class.java).setup()
        windows.settle(20)
        assertTrue(windows.texts().containsAll(listOf("数据救援", "导出快照", "导入快照", "启动主应用", "1 rows, 5 chars")))

        windows.tap("SQL")
        windows.type("SELECT sender FROM messages")
        windows.tap("执行")
        windows.settle(10)
        assertTrue("sender\nuser" in windows.texts())
    }
}
