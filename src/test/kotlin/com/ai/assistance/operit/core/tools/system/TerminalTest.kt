/*
 * Tests Terminal sessions directly and through the terminal tools of AIToolHandler. The first test
 * runs cd as one command, then runs a flow of commands in the same session. It shows that the
 * directory carries over and that output arrives in chunks before a completed step. The second
 * test creates a session by tool and runs commands with timeouts. It checks that a timed-out
 * session still accepts the next command.
 */
package com.ai.assistance.operit.core.tools.system

import com.ai.assistance.operit.core.tools.TerminalCommandResultData
import com.ai.assistance.operit.core.tools.AIToolHandler
import com.ai.assistance.operit.data.model.AITool
import com.ai.assistance.operit.data.model.ToolParameter
import kotlinx.coroutines.flow.toList
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class TerminalTest {
    private val context = RuntimeEnvironment.getApplication()

    @Test
    fun sessionStreamsOutputAndKeepsItsDirectory() = runBlocking {
        val terminal = Terminal.getInstance(context)
        // createSession returns a nullable id, and !! fails the test if none comes back.
        val id = terminal.createSession("Workspace: test")!!
        terminal.executeCommand(id, "cd /")
        val steps = terminal.executeCommandFlow(id, "echo hi; pwd; false").toList()
        // Each step that is not completed carries one line of output. pwd prints / because the
        // earlier cd changed the directory of the session.
        assertEquals(listOf("hi\n", "/\n"), steps.filter { !it.isCompleted }.map { it.outputChunk })
        // The last step holds all the output together with true and 1. The 1 matches the exit
        // status of the trailing false.
        assertEquals(Terminal.CommandProgress("hi\n/\n", true, 1), steps.last())
        terminal.closeSession(id)
        assertTrue(terminal.terminalState.value.sessions.none { it.id == id })
    }

    @Test
    fun toolRunsCommandAndReportsTimeout() = runBlocking {
        val handler = AIToolHandler.getInstance(context)
        val session = handler.executeTool(AITool("create_terminal_session", listOf(ToolParameter("session_name", "t"))))
        // The session id is whatever follows "Session ID: " in the result text.
        val id = session.result.toString().substringAfter("Session ID: ")
        fun run(command: String, timeout: String) = AITool("execute_in_terminal_session",
                listOf(ToolParameter("session_id", id), ToolParameter("command", command), ToolParameter("timeout_ms", timeout)))

        val ok = handler.executeTool(run("echo hi", "5000"))
        assertTrue(ok.success)
        assertEquals("hi\n", (ok.result as TerminalCommandResultData).output)

        // sleep 5 outlasts the 200 ms timeout, so the call fails with timedOut set.
        val slow = handler.executeTool(run("sleep 5", "200"))
        assertFalse(slow.success)
        assertTrue((slow.result as TerminalCommandResultData).timedOut)
        // The interrupted session takes the next command.
        assertEquals("after\n", (handler.executeTool(run("echo after", "5000")).result as TerminalCommandResultData).output)

        // Without session_id, the tool fails with an error naming the missing parameter.
        val missing = handler.executeTool(AITool("execute_in_terminal_session", listOf(ToolParameter("command", "ls"))))
        assertEquals("Missing parameter: session_id", missing.error)
    }
}
