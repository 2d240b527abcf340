/*
 * Restores one UI setting from uiPreferencesDataStore into a Compose state. The default's runtime
 * type picks a typed key, and any other type is read back as JSON text under a string key. This
 * mirrors writePreference, so a key loads correctly only when its default has the same kind of
 * type as the saved value.
 */
package com.ai.assistance.operit.ui.features.chat.components.part

import android.content.Context
import androidx.compose.runtime.MutableState
import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.floatPreferencesKey
import androidx.datastore.preferences.core.intPreferencesKey
import androidx.datastore.preferences.core.longPreferencesKey
import androidx.datastore.preferences.core.stringPreferencesKey
import com.ai.assistance.operit.ui.common.uiPreferencesDataStore
import kotlinx.coroutines.flow.first
import kotlinx.serialization.KSerializer
import kotlinx.serialization.json.Json
import kotlinx.serialization.serializer

internal suspend fun loadPreference(context: Context, state: MutableState<Any?>, defaultValue: Any?, key: String, valueClass: KSerializer<Any?>?) {
    // first() takes a single snapshot of the stored preferences, so the state is set once per call
    // and does not track later changes.
    val preferences = context.uiPreferencesDataStore.data.first()
    // For example, a Double default matches no typed branch and is decoded from the stored JSON
    // string.
    val value = when (defaultValue) {
        is Boolean -> preferences[booleanPreferencesKey(key)] ?: defaultValue
        is Int -> preferences[intPreferencesKey(key)] ?: defaultValue
        is Long -> preferences[longPreferencesKey(key)] ?: defaultValue
        is Float -> preferences[floatPreferencesKey(key)] ?: defaultValue
        is String -> preferences[stringPreferencesKey(key)] ?: defaultValue
        else -> {
            val jsonString = preferences[stringPreferencesKey(key)]
            if (jsonString != null) {
                try {
                    if (valueClass != null) {
                        Json.decodeFromString(valueClass, jsonString)
                    } else {
                        // With no serializer, the default's own class gives one; with a null
                        // default, the stored string is parsed as a JSON boolean.
                        Json.decodeFromString(serializer(defaultValue?.javaClass ?: Boolean::class.javaObjectType), jsonString)
                    }
                } catch (_: Exception) {
                    // Malformed or mismatched JSON falls back to the default instead of failing
                    // the load.
                    defaultValue
                }
            } else {
                defaultValue
            }
        }
    }
    state.value = value
}
