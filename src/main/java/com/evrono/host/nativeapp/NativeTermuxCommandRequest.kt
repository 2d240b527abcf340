package com.evrono.host.nativeapp

/**
 * One command for Termux's RUN_COMMAND service: the program, its arguments, the folder it runs in
 * and, when set, the text fed to its standard input.
 */
data class NativeTermuxCommandRequest(
    val path: String,
    val label: String,
    val args: List<String>,
    val workingDirectory: String,
    val stdin: String? = null,
) {
    val executable: String get() = path
    val arguments: List<String> get() = args
}
