// Stand-in for the shower client module's shell types (the module can't be had here): the shell
// interface that the app implements (OperitShowerShellRunner), its identities and its result.
package com.ai.assistance.showerclient

enum class ShellIdentity {
    DEFAULT,
    SHELL,
    ROOT
}

data class ShellCommandResult(val success: Boolean, val stdout: String, val stderr: String, val exitCode: Int)

interface ShellRunner {
    suspend fun run(command: String, identity: ShellIdentity): ShellCommandResult
}
