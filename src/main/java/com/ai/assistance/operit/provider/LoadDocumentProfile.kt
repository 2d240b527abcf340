/*
 * Reads the current preference profile for a profile document by taking the first value its
 * preferences flow emits.
 */
package com.ai.assistance.operit.provider

import com.ai.assistance.operit.data.model.PreferenceProfile
import com.ai.assistance.operit.data.preferences.UserPreferencesManager
import kotlinx.coroutines.flow.first

/**
 * ref must be a DocRef.Profile, or the cast throws ClassCastException.
 */
internal suspend fun loadDocumentProfile(
    prefs: UserPreferencesManager,
    ref: MemoryDocumentsProvider.DocRef
): PreferenceProfile =
    prefs.getUserPreferencesFlow((ref as MemoryDocumentsProvider.DocRef.Profile).profileId).first()
