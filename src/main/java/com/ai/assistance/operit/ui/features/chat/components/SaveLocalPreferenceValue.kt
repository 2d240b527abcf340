package com.ai.assistance.operit.ui.features.chat.components

import androidx.datastore.preferences.core.MutablePreferences
import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.floatPreferencesKey
import androidx.datastore.preferences.core.intPreferencesKey
import androidx.datastore.preferences.core.longPreferencesKey
import androidx.datastore.preferences.core.stringPreferencesKey

import kotlinx.serialization.KSerializer
import kotlinx.serialization.SerializationStrategy
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.json.Json

/**
 * Save local preference value
 */
@Suppress("UNCHECKED_CAST")
internal fun saveLocalPreferenceValue(
    preferences: MutablePreferences,
    newValue: Any,
    preferenceKey: String,
    serializer: KSerializer<Any>?
) {
    // The key type follows the runtime type of newValue, so a later read must use the same type. A
    // Double matches none of these and falls to the JSON branch.
    when (newValue) {
        is Boolean -> preferences[booleanPreferencesKey(preferenceKey)] = newValue
        is Int -> preferences[intPreferencesKey(preferenceKey)] = newValue
        is Long -> preferences[longPreferencesKey(preferenceKey)] = newValue
        is Float -> preferences[floatPreferencesKey(preferenceKey)] = newValue
        is String -> preferences[stringPreferencesKey(preferenceKey)] = newValue
        else -> {
            if (serializer != null) {
                // Other values are stored as a JSON string under a string key, so reading them
                // back needs the same serializer.
                val serialized = Json.encodeToString(serializer, newValue)
                preferences[stringPreferencesKey(preferenceKey)] = serialized
            } else {
                val serialized = Json.encodeToString(
                    String.serializer() as SerializationStrategy<Any>,
                    newValue
                )
                preferences[stringPreferencesKey(preferenceKey)] = serialized
            }
        }
    }
}
