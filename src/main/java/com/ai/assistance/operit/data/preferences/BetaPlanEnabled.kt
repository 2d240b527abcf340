package com.ai.assistance.operit.data.preferences

import android.content.Context
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

/**
 * Whether Beta plan is enabled. Default is off.
 */
val Context.betaPlanEnabled: Flow<Boolean> get() = dataStore.data.map { preferences ->
    preferences[UserPreferencesManager.KEY_BETA_PLAN_ENABLED] ?: false
}
