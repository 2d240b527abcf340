package com.ai.assistance.operit.core.tools.system

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.withContext

/** Who runs a shell command: the app itself, the adb shell user, or root. */
enum class ShellIdentity {
    DEFAULT,
    SHELL,
    ROOT
}

data class ShellCommandResult(val success: Boolean, val stdout: String, val stderr: String, val exitCode: Int)

/**
 * Runs one shell command and returns its output. ROOT goes through `su`; DEFAULT and SHELL run the
 * device shell as the app's own user (no adb-level service is bound here).
 */
object AndroidShellExecutor {
    suspend fun executeShellCommand(command: String, identity: ShellIdentity = ShellIdentity.DEFAULT): ShellCommandResult =
            withContext(Dispatchers.IO) {
                try {
                    val args = if (identity == ShellIdentity.ROOT) listOf("su", "-c", command)
                            else listOf(Terminal.SHELL, "-c", command)
                    val process = ProcessBuilder(args).start()
                    coroutineScope {
                        val stderr = async { process.errorStream.bufferedReader().readText() }
                        val stdout = process.inputStream.bufferedReader().readText()
                        val exitCode = process.waitFor()
                        ShellCommandResult(exitCode == 0, stdout, stderr.await(), exitCode)
                    }
                } catch (e: Exception) {
                    ShellCommandResult(false, "", e.message ?: e.toString(), -1)
                }
            }
}
