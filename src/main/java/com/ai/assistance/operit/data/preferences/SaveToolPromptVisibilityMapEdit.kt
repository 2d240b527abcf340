/*
 * Serializes a string-to-boolean visibility map to a JSON string and stores it under one
 * preferences key as a suspend edit.
 */
package com.ai.assistance.operit.data.preferences

import androidx.datastore.preferences.core.MutablePreferences

import kotlinx.serialization.builtins.MapSerializer
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.json.Json

internal class SaveToolPromptVisibilityMapEdit(
    private val visibilityMap: Map<String, Boolean>
) : suspend (MutablePreferences) -> Unit {
    override suspend fun invoke(preferences: MutablePreferences) {
        // Each map entry becomes a JSON object field, e.g. {"read" to true} is stored as
        // {"read":true}; an empty map is stored as {}.
        preferences[ApiPreferences.TOOL_PROMPT_VISIBILITY_JSON] =
            Json.encodeToString(MapSerializer(String.serializer(), Boolean.serializer()), visibilityMap)
    }
}
