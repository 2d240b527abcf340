/*
 * Suspend preferences edit that stores a cached input price for one provider model, under a key
 * built from that string.
 */
package com.ai.assistance.operit.data.preferences

import androidx.datastore.preferences.core.MutablePreferences

internal class SetModelCachedInputPriceEdit(
    private val providerModel: String,
    private val price: Double
) : suspend (MutablePreferences) -> Unit {
    override suspend fun invoke(preferences: MutablePreferences) {
        // The key holds Float values, so the Double is narrowed to about seven significant digits.
        preferences[ApiPreferences.getModelCachedInputPriceKey(providerModel)] = price.toFloat()
    }
}
