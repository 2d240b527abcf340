/*
 * Checks how ToolPrompt renders itself through toString as a one-line tool description: a
 * non-empty structured parameter list takes the place of the plain parameters text, and the
 * details text follows on a new line.
 */
package com.ai.assistance.operit.data.model

import org.junit.Assert.assertEquals
import org.junit.Test

class ToolPromptTest {
    @Test
    fun structuredParametersWithDefaultsAndDetails() {
        val prompt = ToolPrompt(
            "read_file", "Read a file",
            parameters = "ignored",
            parametersStructured = listOf(
                ToolParameterSchema("path", "File path", default = "/sdcard"),
                ToolParameterSchema("mode", "Mode, default text", default = "text"),
            ),
            details = "More.",
        )
        // Only path gains ", default /sdcard"; mode already says "default text" in its
        // description, so the expected output shows that default once, not twice.
        assertEquals(
            "- read_file: Read a file Parameters: path (File path, default /sdcard), mode (Mode, default text)\nMore.",
            prompt.toString(),
        )
    }

    @Test
    fun anEmptyStructuredListFallsBackToTheParametersText() {
        // With no parameters text and an empty structured list, nothing follows the description,
        // not even a Parameters label.
        assertEquals("- ls: List", ToolPrompt("ls", "List", parametersStructured = emptyList()).toString())
    }
}
