/*
 * Sets the request counter stored under the key derived from providerModel back to zero.
 */
package com.ai.assistance.operit.data.preferences

import androidx.datastore.preferences.core.MutablePreferences

internal suspend fun resetProviderModelRequestCount(
    preferences: MutablePreferences,
    providerModel: String
) {
    preferences[ApiPreferences.getRequestCountKey(providerModel)] = 0
}
