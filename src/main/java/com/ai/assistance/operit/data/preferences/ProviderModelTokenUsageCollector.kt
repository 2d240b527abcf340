/*
 * Builds a token-usage table per provider model from a preferences snapshot. It pairs each
 * input-count entry with the matching output and cached-input counts, then emits the table
 * downstream.
 */
package com.ai.assistance.operit.data.preferences

import androidx.datastore.preferences.core.Preferences
import kotlin.Triple
import kotlinx.coroutines.flow.FlowCollector

public class ProviderModelTokenUsageCollector(private val downstream: FlowCollector<Map<String, Triple<Long, Long, Long>>>, private val apiPreferences: ApiPreferences) : FlowCollector<Preferences> {
    override suspend fun emit(value: Preferences) {
        // Collects input/output/cached token counts per provider model, keyed by the "token_input_" entries
        val result = mutableMapOf<String, Triple<Long, Long, Long>>()
        // Models are found only through their input entries, so a model that has only output or
        // cached entries is never listed.
        for ((key, entryValue) in value.asMap()) {
            val keyName = key.name
            if (keyName.startsWith("token_input_")) {
                // The key suffix is decoded back to the provider-model string, and that string
                // then derives the output and cached key names, so all three counts refer to the
                // same model.
                val providerModel = keyName.removePrefix("token_input_").let { key -> ApiPreferences.decodeProviderModelFromKeySuffix(key) }
                val input = apiPreferences.readTokenCountValue(entryValue)
                val output = apiPreferences.readTokenCount(value, ApiPreferences.getTokenOutputKey(providerModel).name)
                val cached = apiPreferences.readTokenCount(value, ApiPreferences.getTokenCachedInputKey(providerModel).name)
                // Models whose three counts are all zero or below are left out, so a snapshot with
                // no usage emits an empty map.
                if (input > 0L || output > 0L || cached > 0L) {
                    result[providerModel] = Triple(input, output, cached)
                }
            }
        }
        downstream.emit(result)
    }
}
