/*
 * Writes one value into the UI preferences DataStore inside a single edit transaction. The first
 * overload picks a typed key from the value's runtime type and stores anything else, null
 * included, as JSON text under a string key. The second overload hands the write to
 * saveLocalPreferenceValue.
 */
package com.ai.assistance.operit.ui.features.chat.components

import android.content.Context
import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.floatPreferencesKey
import androidx.datastore.preferences.core.intPreferencesKey
import androidx.datastore.preferences.core.longPreferencesKey
import androidx.datastore.preferences.core.stringPreferencesKey
import androidx.datastore.preferences.core.edit
import com.ai.assistance.operit.ui.common.uiPreferencesDataStore
import kotlinx.serialization.KSerializer
import kotlinx.serialization.serializer
import kotlinx.serialization.json.Json

/**
 * 将值写入 UI 偏好 DataStore；非基本类型的值以 JSON 字符串保存。
 */
internal suspend fun saveLocalPreference(
    context: Context,
    key: String,
    newValue: Any?,
    serializer: KSerializer<Any?>?
) {
    val dataStore = context.uiPreferencesDataStore
    dataStore.edit { prefs ->
        when (newValue) {
            is Boolean -> prefs[booleanPreferencesKey(key)] = newValue
            is Int -> prefs[intPreferencesKey(key)] = newValue
            is Long -> prefs[longPreferencesKey(key)] = newValue
            is Float -> prefs[floatPreferencesKey(key)] = newValue
            is String -> prefs[stringPreferencesKey(key)] = newValue
            else -> {
                // Types not matched above, such as Double, land here too, so they are stored as
                // text rather than under a numeric key.
                val json = if (serializer != null) {
                    Json.encodeToString(serializer, newValue)
                } else {
                    // With no serializer, the value's own class gives one; null is the JSON text "null".
                    newValue?.let { Json.encodeToString(serializer(it.javaClass), it) } ?: "null"
                }
                // Reading this back needs a string key of the same name and decoding with a
                // matching serializer.
                prefs[stringPreferencesKey(key)] = json
            }
        }
    }
}

/**
 * Save local preference value
 */
internal suspend fun saveLocalPreference(
    context: Context,
    newValue: Any,
    preferenceKey: String,
    serializer: KSerializer<Any>?
) {
    // newValue is non-null here, and the whole write runs within this one edit call.
    context.uiPreferencesDataStore.edit { preferences ->
        saveLocalPreferenceValue(
            preferences = preferences,
            newValue = newValue,
            preferenceKey = preferenceKey,
            serializer = serializer
        )
    }
}
