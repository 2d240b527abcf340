/*
 * Stores the rescue runtime's chosen model config id and model index in a preferences DataStore,
 * and exposes them as a flow. Writes go through setActiveSelection, which stores both keys in one
 * edit. The flow builds a new RescueModelSelection on every change and emits null while no config
 * id is stored.
 */
package com.ai.assistance.operit.rescue.pi

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.intPreferencesKey
import androidx.datastore.preferences.core.stringPreferencesKey
import androidx.datastore.preferences.preferencesDataStore
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

private val Context.rescueModelDataStore: DataStore<Preferences> by preferencesDataStore(name = "rescue_model")

/** The rescue runtime's model selection, kept in the app's preferences; null until one is chosen. */
class RescueModelConfigStore(context: Context) {
    private val dataStore = context.rescueModelDataStore
    private val configIdKey = stringPreferencesKey("active_config_id")
    private val modelIndexKey = intPreferencesKey("active_model_index")

    // A stored id with no stored index reads as index 0.
    val activeSelectionFlow: Flow<RescueModelSelection?> =
        dataStore.data.map { prefs -> prefs[configIdKey]?.let { RescueModelSelection(it, prefs[modelIndexKey] ?: 0) } }

    suspend fun setActiveSelection(id: String, modelIndex: Int) {
        dataStore.edit {
            it[configIdKey] = id
            it[modelIndexKey] = modelIndex
        }
    }
}
