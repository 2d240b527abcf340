/*
 * Reads the current list of profile ids once from the profile list flow.
 */
package com.ai.assistance.operit.provider

import com.ai.assistance.operit.data.preferences.UserPreferencesManager
import kotlinx.coroutines.flow.first

/**
 * Only the first emitted list is taken, giving a snapshot rather than live updates.
 */
internal suspend fun loadChildProfileIds(prefs: UserPreferencesManager): List<String> =
    prefs.profileListFlow.first()
