/*
 * Sets the locked flag for one named profile category in mutable preferences.
 */
package com.ai.assistance.operit.data.preferences

import androidx.datastore.preferences.core.MutablePreferences

/**
 * The category must exactly match one of six case-sensitive names, so "Gender" writes nothing,
 * while "gender" stores the flag under GENDER_LOCKED.
 */
suspend fun MutablePreferences.setCategoryLocked(category: String, locked: Boolean) {
    // Unknown categories are ignored
    when (category) {
        "gender" -> this[UserPreferencesManager.GENDER_LOCKED] = locked
        "birthDate" -> this[UserPreferencesManager.BIRTH_DATE_LOCKED] = locked
        "aiStyle" -> this[UserPreferencesManager.AI_STYLE_LOCKED] = locked
        "personality" -> this[UserPreferencesManager.PERSONALITY_LOCKED] = locked
        "identity" -> this[UserPreferencesManager.IDENTITY_LOCKED] = locked
        "occupation" -> this[UserPreferencesManager.OCCUPATION_LOCKED] = locked
    }
}
