/*
 * Suspend preferences edit that saves a flat per-request price for one provider model under its
 * own key.
 */
package com.ai.assistance.operit.data.preferences

import androidx.datastore.preferences.core.MutablePreferences

internal class SetPricePerRequestForProviderModelEdit(
    private val providerModel: String,
    private val price: Double
) : suspend (MutablePreferences) -> Unit {
    override suspend fun invoke(preferences: MutablePreferences) {
        // Stored as Float, so a Double such as 0.1 keeps only Float precision.
        preferences[ApiPreferences.getPricePerRequestKey(providerModel)] = price.toFloat()
    }
}
