/*
 * Exit code and captured standard output and error of one control-plane command.
 */
package com.selvemex.openhouse.core

data class ControlPlaneCommandResult(
    val exitCode: Int,
    val stdout: String,
    val stderr: String,
)
