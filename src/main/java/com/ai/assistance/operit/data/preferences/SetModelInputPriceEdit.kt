/*
 * Suspend preferences edit that saves an input price under a key derived from the provider model
 * string.
 */
package com.ai.assistance.operit.data.preferences

import androidx.datastore.preferences.core.MutablePreferences

internal class SetModelInputPriceEdit(
    private val providerModel: String,
    private val price: Double
) : suspend (MutablePreferences) -> Unit {
    override suspend fun invoke(preferences: MutablePreferences) {
        // Narrowed from Double to Float before storage, since this key holds Float values.
        preferences[ApiPreferences.getModelInputPriceKey(providerModel)] = price.toFloat()
    }
}
