/*
 * Suspend preferences edit that saves a USD to CNY exchange rate, narrowing the given Double to
 * Float.
 */
package com.ai.assistance.operit.data.preferences

import androidx.datastore.preferences.core.MutablePreferences

internal class SetUsdToCnyExchangeRateEdit(private val rate: Double) :
    suspend (MutablePreferences) -> Unit {
    override suspend fun invoke(preferences: MutablePreferences) {
        preferences[ApiPreferences.USD_TO_CNY_EXCHANGE_RATE] = rate.toFloat()
    }
}
