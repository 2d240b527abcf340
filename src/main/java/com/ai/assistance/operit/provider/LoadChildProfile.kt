/*
 * Reads one profile's current preferences once by taking the first value of its preferences flow.
 */
package com.ai.assistance.operit.provider

import com.ai.assistance.operit.data.model.PreferenceProfile
import com.ai.assistance.operit.data.preferences.UserPreferencesManager
import kotlinx.coroutines.flow.first

/**
 * Flow.first suspends until the flow emits, then stops collecting, so later changes to the profile
 * are not observed.
 */
internal suspend fun loadChildProfile(prefs: UserPreferencesManager, profileId: String): PreferenceProfile =
    prefs.getUserPreferencesFlow(profileId).first()
