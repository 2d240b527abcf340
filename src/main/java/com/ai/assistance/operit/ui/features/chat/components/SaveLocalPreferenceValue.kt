/*
 * Writes one value into DataStore preferences under a key name, picking the key's type from the
 * value's runtime type. Booleans, ints, longs, floats and strings are stored as they are, and any
 * other value is stored as a JSON string.
 */
package com.ai.assistance.operit.ui.features.chat.components

import androidx.datastore.preferences.core.MutablePreferences
import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.floatPreferencesKey
import androidx.datastore.preferences.core.intPreferencesKey
import androidx.datastore.preferences.core.longPreferencesKey
import androidx.datastore.preferences.core.stringPreferencesKey

import kotlinx.serialization.KSerializer
import kotlinx.serialization.json.Json
import kotlinx.serialization.serializer

/**
 * Save local preference value
 */
internal fun saveLocalPreferenceValue(
    preferences: MutablePreferences,
    newValue: Any,
    preferenceKey: String,
    serializer: KSerializer<Any>?
) {
    // Types not listed here, such as Double, fall to the JSON branch, so 1.5 as a Double is stored
    // as the string "1.5".
    when (newValue) {
        is Boolean -> preferences[booleanPreferencesKey(preferenceKey)] = newValue
        is Int -> preferences[intPreferencesKey(preferenceKey)] = newValue
        is Long -> preferences[longPreferencesKey(preferenceKey)] = newValue
        is Float -> preferences[floatPreferencesKey(preferenceKey)] = newValue
        is String -> preferences[stringPreferencesKey(preferenceKey)] = newValue
        else -> {
            // A given serializer is used ahead of a lookup by class, so it sets the JSON shape.
            if (serializer != null) {
                val serialized = Json.encodeToString(serializer, newValue)
                preferences[stringPreferencesKey(preferenceKey)] = serialized
            } else {
                // With no serializer, the value's own class gives one.
                val serialized = Json.encodeToString(serializer(newValue.javaClass), newValue)
                // Both JSON branches store under a string key, so reading the value back needs
                // decoding with a matching serializer.
                preferences[stringPreferencesKey(preferenceKey)] = serialized
            }
        }
    }
}
