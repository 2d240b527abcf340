/*
 * Suspend preferences edit that saves an output price under a key derived from the provider model
 * string.
 */
package com.ai.assistance.operit.data.preferences

import androidx.datastore.preferences.core.MutablePreferences

internal class SetModelOutputPriceEdit(
    private val providerModel: String,
    private val price: Double
) : suspend (MutablePreferences) -> Unit {
    override suspend fun invoke(preferences: MutablePreferences) {
        // The Double is converted to Float because the key stores Float values, so some precision
        // is lost.
        preferences[ApiPreferences.getModelOutputPriceKey(providerModel)] = price.toFloat()
    }
}
