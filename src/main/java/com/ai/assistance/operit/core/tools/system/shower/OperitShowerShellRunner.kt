/*
 * Bridges the shower client's shell interface to the app's own executor: each run maps the client
 * identity onto the same-named app identity, executes the command through AndroidShellExecutor,
 * and copies success, stdout, stderr and exit code into the client's result type.
 */
package com.ai.assistance.operit.core.tools.system.shower

import com.ai.assistance.operit.core.tools.system.AndroidShellExecutor
import com.ai.assistance.showerclient.ShellCommandResult
import com.ai.assistance.showerclient.ShellIdentity
import com.ai.assistance.showerclient.ShellRunner

internal object OperitShowerShellRunner : ShellRunner {
    override suspend fun run(
        command: String,
        identity: ShellIdentity,
    ): ShellCommandResult {
        val appIdentity =
            when (identity) {
                ShellIdentity.DEFAULT -> com.ai.assistance.operit.core.tools.system.ShellIdentity.DEFAULT
                ShellIdentity.SHELL -> com.ai.assistance.operit.core.tools.system.ShellIdentity.SHELL
                ShellIdentity.ROOT -> com.ai.assistance.operit.core.tools.system.ShellIdentity.ROOT
            }
        val result =
            AndroidShellExecutor.executeShellCommand(
                command = command,
                identity = appIdentity,
            )
        return ShellCommandResult(
            success = result.success,
            stdout = result.stdout,
            stderr = result.stderr,
            exitCode = result.exitCode,
        )
    }
}
