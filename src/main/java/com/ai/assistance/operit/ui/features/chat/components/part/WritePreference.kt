package com.ai.assistance.operit.ui.features.chat.components.part

import androidx.datastore.preferences.core.MutablePreferences
import androidx.datastore.preferences.core.PreferencesKeys
import kotlinx.serialization.KSerializer
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.json.Json

/**
 * The key type comes from the runtime type of newValue. It must match the type of the default used
 * in loadPreference, or the value is not found on read.
 */
internal suspend fun writePreference(preferences: MutablePreferences, newValue: Any?, key: String, valueClass: KSerializer<Any?>?) {
    when (newValue) {
        is Boolean -> preferences[PreferencesKeys.booleanKey(key)] = newValue
        is Int -> preferences[PreferencesKeys.intKey(key)] = newValue
        is Long -> preferences[PreferencesKeys.longKey(key)] = newValue
        is Float -> preferences[PreferencesKeys.floatKey(key)] = newValue
        is String -> preferences[PreferencesKeys.stringKey(key)] = newValue
        else -> {
            // Any other type is stored as a JSON string under a string key.
            val jsonString = if (valueClass != null) {
                Json.encodeToString(valueClass, newValue)
            } else {
                Json.encodeToString(Boolean.serializer(), newValue as Boolean)
            }
            preferences[PreferencesKeys.stringKey(key)] = jsonString
        }
    }
}
