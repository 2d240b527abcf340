/*
 * Holds the text and error output of a captured shell stream.
 */
package com.evrono.host.nativeapp

internal data class AndroidShellStreamCapture(
    val text: String,
    val error: String,
)
