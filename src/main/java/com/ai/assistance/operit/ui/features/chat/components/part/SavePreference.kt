/*
 * Persists one value by opening a DataStore edit transaction and leaving the choice of key and
 * encoding to writePreference.
 */
package com.ai.assistance.operit.ui.features.chat.components.part

import android.content.Context
import androidx.datastore.preferences.core.edit
import com.ai.assistance.operit.ui.common.uiPreferencesDataStore
import kotlinx.serialization.KSerializer

internal suspend fun savePreference(context: Context, newValue: Any?, key: String, valueClass: KSerializer<Any?>?) {
    context.uiPreferencesDataStore.edit { preferences ->
        writePreference(preferences, newValue, key, valueClass)
    }
}
