/*
 * Keeps a Compose state value in step with a preferences DataStore named ui_preferences.
 * rememberLocal first hands out the default value. A launched effect then reads one snapshot of
 * the store and replaces that default with the entry saved under the key. The returned
 * MutableState reads from that inner state; each assignment of a different value updates it at
 * once and then writes the value to the store in a coroutine. Booleans, Ints, Longs, Floats and
 * Strings use typed keys of their own, while any other value is kept as JSON text under a string
 * key, through the given serializer when there is one.
 */
package com.ai.assistance.operit.ui.common

import android.content.Context
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.platform.LocalContext
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.floatPreferencesKey
import androidx.datastore.preferences.core.intPreferencesKey
import androidx.datastore.preferences.core.longPreferencesKey
import androidx.datastore.preferences.core.stringPreferencesKey
import androidx.datastore.preferences.preferencesDataStore
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.serialization.KSerializer
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json

/**
 * Every read and write in rememberLocal goes through this one store, so keys used by different
 * screens share a single namespace.
 */
val Context.uiPreferencesDataStore: DataStore<Preferences> by preferencesDataStore(
        name = "ui_preferences"
)

/**
 * The stored type is chosen from the runtime type of defaultValue when reading and of the new
 * value when writing, not from T, so a null default or value takes the JSON branch.
 */
@Composable
inline fun <reified T> rememberLocal(
        key: String,
        defaultValue: T,
        serializer: KSerializer<T>? = null
): MutableState<T> {
    val coroutineScope = rememberCoroutineScope()
    val context = LocalContext.current

    // Keyed on key only: a new key starts again from its default, while a changed defaultValue for
    // the same key keeps the current state.
    val state = remember(key) { mutableStateOf(defaultValue) }

    // Runs once per key and takes only the first emission, so changes made to the store elsewhere
    // afterwards are not picked up here.
    LaunchedEffect(key) {
        val preferences = context.uiPreferencesDataStore.data.first()
        state.value =
                when (defaultValue) {
                    is Boolean -> {
                        val prefKey = booleanPreferencesKey(key)
                        preferences[prefKey] ?: defaultValue
                    }
                    is Int -> {
                        val prefKey = intPreferencesKey(key)
                        preferences[prefKey] ?: defaultValue
                    }
                    is Long -> {
                        val prefKey = longPreferencesKey(key)
                        preferences[prefKey] ?: defaultValue
                    }
                    is Float -> {
                        val prefKey = floatPreferencesKey(key)
                        preferences[prefKey] ?: defaultValue
                    }
                    is String -> {
                        val prefKey = stringPreferencesKey(key)
                        preferences[prefKey] ?: defaultValue
                    }
                    else -> {
                        val prefKey = stringPreferencesKey(key)
                        val jsonString = preferences[prefKey]
                        if (jsonString != null) {
                            try {
                                if (serializer != null) {
                                    Json.decodeFromString<T>(serializer, jsonString)
                                } else {
                                    Json.decodeFromString<T>(jsonString)
                                }
                            } catch (e: Exception) {
                                defaultValue
                            }
                        } else {
                            defaultValue
                        }
                    }
                } as
                        T
    }

    // Wraps the state so that every change is also written to the DataStore.
    return remember(state, coroutineScope) {
        object : MutableState<T> {
            override var value: T
                get() = state.value
                set(newValue) {
                    // Assigning an equal value, such as 5 when the state already holds 5, returns
                    // here and launches no write.
                    if (state.value == newValue) return
                    state.value = newValue
                    // The write runs later in the composition's coroutine scope, so readers see
                    // the new value before it reaches the store.
                    coroutineScope.launch {
                        context.uiPreferencesDataStore.edit { preferences ->
                            when (newValue) {
                                is Boolean -> {
                                    preferences[booleanPreferencesKey(key)] = newValue
                                }
                                is Int -> {
                                    preferences[intPreferencesKey(key)] = newValue
                                }
                                is Long -> {
                                    preferences[longPreferencesKey(key)] = newValue
                                }
                                is Float -> {
                                    preferences[floatPreferencesKey(key)] = newValue
                                }
                                is String -> {
                                    preferences[stringPreferencesKey(key)] = newValue
                                }
                                else -> {
                                    val jsonString =
                                            if (serializer != null) {
                                                Json.encodeToString(serializer, newValue)
                                            } else {
                                                Json.encodeToString(newValue)
                                            }
                                    preferences[stringPreferencesKey(key)] = jsonString
                                }
                            }
                        }
                    }
                }

            override fun component1(): T = value

            /**
             * The returned setter assigns through the overridden value property, so writes made
             * via destructuring are persisted as well.
             */
            override fun component2(): (T) -> Unit = { value = it }
        }
    }
}
