package com.ai.assistance.operit.data.preferences

import android.content.Context
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

/**
 * Persisted software identity. Defaults to "operit_ai" if unset.
 */
fun Context.softwareIdentityFlow(): Flow<String> = dataStore.data.map { preferences ->
    preferences[UserPreferencesManager.KEY_SOFTWARE_IDENTITY] ?: "operit_ai"
}
