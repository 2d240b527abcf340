package com.ai.assistance.operit.data.preferences

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

/** Whether to use custom colors, false when unset */
fun UserPreferencesManager.getUseCustomColors(): Flow<Boolean> = 
    context.userPreferencesDataStore.data.map { preferences ->
        preferences[UserPreferencesManager.USE_CUSTOM_COLORS] ?: false
    }
