package com.ai.assistance.operit.ui.features.chat.components

import android.content.Context

import androidx.datastore.preferences.core.edit

import com.ai.assistance.operit.ui.common.uiPreferencesDataStore

import kotlinx.serialization.KSerializer

/**
 * Save local preference value
 */
internal suspend fun saveLocalPreference(
    context: Context,
    newValue: Any,
    preferenceKey: String,
    serializer: KSerializer<Any>?
) {
    // edit runs the whole block as one transaction. If serializing throws inside it, nothing is
    // written and the exception reaches the caller.
    context.uiPreferencesDataStore.edit { preferences ->
        saveLocalPreferenceValue(
            preferences = preferences,
            newValue = newValue,
            preferenceKey = preferenceKey,
            serializer = serializer
        )
    }
}
