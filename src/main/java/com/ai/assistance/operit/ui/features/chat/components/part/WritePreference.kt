/*
 * Writes one value into an open preferences edit. Boolean, Int, Long, Float and String go under
 * keys of their own type, and anything else is stored as JSON text under a string key. Its
 * branches match loadPreference, which chooses the same key type from the default's type.
 */
package com.ai.assistance.operit.ui.features.chat.components.part

import androidx.datastore.preferences.core.MutablePreferences
import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.floatPreferencesKey
import androidx.datastore.preferences.core.intPreferencesKey
import androidx.datastore.preferences.core.longPreferencesKey
import androidx.datastore.preferences.core.stringPreferencesKey
import kotlinx.serialization.KSerializer
import kotlinx.serialization.serializer
import kotlinx.serialization.json.Json

internal suspend fun writePreference(preferences: MutablePreferences, newValue: Any?, key: String, valueClass: KSerializer<Any?>?) {
    // Dispatch is on the value's runtime type, so a Double, a list or null goes to the JSON
    // branch.
    when (newValue) {
        is Boolean -> preferences[booleanPreferencesKey(key)] = newValue
        is Int -> preferences[intPreferencesKey(key)] = newValue
        is Long -> preferences[longPreferencesKey(key)] = newValue
        is Float -> preferences[floatPreferencesKey(key)] = newValue
        is String -> preferences[stringPreferencesKey(key)] = newValue
        else -> {
            // A given serializer takes precedence over the value's own class.
            val jsonString = if (valueClass != null) {
                Json.encodeToString(valueClass, newValue)
            } else {
                // With no serializer, the value's own class gives one; null is the JSON text "null".
                newValue?.let { Json.encodeToString(serializer(it.javaClass), it) } ?: "null"
            }
            preferences[stringPreferencesKey(key)] = jsonString
        }
    }
}
