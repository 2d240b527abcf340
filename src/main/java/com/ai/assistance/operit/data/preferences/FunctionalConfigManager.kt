/*
 * Stores, for each function type, which model config id and which model index it uses, in a
 * preferences store of its own. The two read flows map every store snapshot to a value, falling
 * back to the default config id and to index 0. setConfigForFunction writes both keys in one edit,
 * so a reader never sees one changed without the other.
 */
package com.ai.assistance.operit.data.preferences

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.intPreferencesKey
import androidx.datastore.preferences.core.stringPreferencesKey
import androidx.datastore.preferences.preferencesDataStore
import com.ai.assistance.operit.data.model.FunctionType
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

internal val Context.functionalConfigDataStore: DataStore<Preferences> by preferencesDataStore(name = "functional_configs")

/** Which model config (and which model of it) each function uses; unset means the default config, model 0. */
class FunctionalConfigManager(context: Context) {
    private val dataStore = context.functionalConfigDataStore

    // Keys embed the enum constant's name, so renaming a FunctionType leaves its stored choice
    // unread, and reads fall back to the default.
    fun getConfigIdForFunctionFlow(functionType: FunctionType): Flow<String> =
        dataStore.data.map { it[stringPreferencesKey("config_${functionType.name}")] ?: ModelConfigManager.DEFAULT_CONFIG_ID }

    fun getModelIndexForFunctionFlow(functionType: FunctionType): Flow<Int> =
        dataStore.data.map { it[intPreferencesKey("model_index_${functionType.name}")] ?: 0 }

    suspend fun setConfigForFunction(functionType: FunctionType, configId: String, modelIndex: Int) {
        dataStore.edit {
            it[stringPreferencesKey("config_${functionType.name}")] = configId
            it[intPreferencesKey("model_index_${functionType.name}")] = modelIndex
        }
    }
}
