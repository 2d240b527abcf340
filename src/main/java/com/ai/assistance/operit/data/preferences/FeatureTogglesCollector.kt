/*
 * Turns each preferences snapshot into a map from feature names to on/off flags, decoded from a
 * single JSON string entry, and passes one map downstream per snapshot.
 */
package com.ai.assistance.operit.data.preferences

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.serialization.builtins.MapSerializer
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.json.Json

public class FeatureTogglesCollector(private val downstream: FlowCollector<Map<String, Boolean>>, private val apiPreferences: ApiPreferences) : FlowCollector<Preferences> {
    override suspend fun emit(value: Preferences) {
        // A missing entry falls back to an empty JSON object, which decodes to an empty map.
        val json = value.get<String>(ApiPreferences.FEATURE_TOGGLES_JSON) ?: "{}"
        // Malformed JSON or non-boolean values are caught here and yield an empty map, so
        // downstream collectors never see a decode error.
        val result = runCatching<Map<String, Boolean>> { Json.decodeFromString(
            MapSerializer(String.serializer(), Boolean.serializer()), json
        ) }.getOrElse { emptyMap() }
        downstream.emit(result)
    }
}
