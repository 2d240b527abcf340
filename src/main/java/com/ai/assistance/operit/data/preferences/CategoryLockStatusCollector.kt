package com.ai.assistance.operit.data.preferences

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.FlowCollector

class CategoryLockStatusCollector(
    private val downstream: FlowCollector<Map<String, Boolean>>
) : FlowCollector<Preferences> {
    override suspend fun emit(value: Preferences) {
        // The map always has all six keys. A flag that was never stored reads as false (not
        // locked).
        val _value = mapOf(
            "birthDate" to (value[UserPreferencesManager.BIRTH_DATE_LOCKED] ?: false),
            "gender" to (value[UserPreferencesManager.GENDER_LOCKED] ?: false),
            "personality" to (value[UserPreferencesManager.PERSONALITY_LOCKED] ?: false),
            "identity" to (value[UserPreferencesManager.IDENTITY_LOCKED] ?: false),
            "occupation" to (value[UserPreferencesManager.OCCUPATION_LOCKED] ?: false),
            "aiStyle" to (value[UserPreferencesManager.AI_STYLE_LOCKED] ?: false)
        )
        // A new map is emitted for every snapshot, even if none of the six flags changed.
        downstream.emit(_value)
    }
}
