/*
 * Checks that tool results and tool package definitions survive kotlinx.serialization JSON round
 * trips. The first test encodes and decodes a ToolResult whose payload is an AppListData. The
 * second decodes hand-written package JSON, where fields come in several shapes, with a lenient
 * Json instance, then re-encodes it and decodes it again.
 */
package com.ai.assistance.operit.core.tools

import com.ai.assistance.operit.data.model.ToolResult
import kotlinx.serialization.json.Json
import org.junit.Assert.assertEquals
import org.junit.Test

class ToolResultSerializationTest {
    @Test
    fun aResultSubclassSurvivesAJsonRoundTrip() {
        val result = ToolResult("list_installed_apps", true, AppListData(false, listOf("com.x")))
        // The round trip through ToolResult.serializer() has to keep the concrete payload type, or
        // the toString check below would not match.
        val decoded = Json.decodeFromString(ToolResult.serializer(), Json.encodeToString(ToolResult.serializer(), result))
        assertEquals(result, decoded)
        assertEquals("Installed Third-Party Apps List:\ncom.x", decoded.result.toString())
    }

    @Test
    fun packageTextsAcceptAStringOrAnObject() {
        // ignoreUnknownKeys lets the decoder skip any key that the ToolPackage model does not
        // declare.
        val json = Json { ignoreUnknownKeys = true }
        val pkg = json.decodeFromString(
            ToolPackage.serializer(),
            """{"name":"p","description":"d","display_name":{"en":"Pkg","zh":"包"},"tools":[],
               "env":["TOKEN",{"name":"HOST","required":false}],"enabled_by_default":true,"author":"me"}"""
        )
        assertEquals(LocalizedText.of("d"), pkg.description)
        assertEquals(mapOf("en" to "Pkg", "zh" to "包"), pkg.displayName.values)
        // A bare string in env decodes like an object with only a name, so "TOKEN" equals
        // EnvVar("TOKEN") with its default fields.
        assertEquals(listOf(EnvVar("TOKEN"), EnvVar("HOST", required = false)), pkg.env)
        // A single author string comes back as a one-element list.
        assertEquals(listOf("me"), pkg.author)
        assertEquals(true, pkg.enabledByDefault)
        assertEquals(pkg, json.decodeFromString(ToolPackage.serializer(), json.encodeToString(ToolPackage.serializer(), pkg)))
    }
}
