/*
 * Resolves a profile document reference to that profile's preferences, read once from its flow.
 */
package com.ai.assistance.operit.provider

import com.ai.assistance.operit.data.model.PreferenceProfile
import com.ai.assistance.operit.data.preferences.UserPreferencesManager
import com.ai.assistance.operit.provider.MemoryDocumentsProvider.DocRef
import kotlinx.coroutines.flow.first

/**
 * Only the profileId of the reference is used, and first() returns the first emitted value instead
 * of following later updates.
 */
internal suspend fun loadRefProfile(prefs: UserPreferencesManager, ref: DocRef.Profile): PreferenceProfile =
    prefs.getUserPreferencesFlow(ref.profileId).first()
