/*
 * Stores model configurations as JSON strings, one preference key per config id, in a dedicated
 * store. readConfig decodes a stored entry, or builds a default one from the id and the
 * context-length constants. Every read flow and the update path go through it. Updates read,
 * change and write inside a single edit, so a partial change to an unsaved id starts from the
 * built default. configListFlow finds configs by scanning key names for the prefix.
 */
package com.ai.assistance.operit.data.preferences

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.stringPreferencesKey
import androidx.datastore.preferences.preferencesDataStore
import com.ai.assistance.operit.data.model.CustomParameterData
import com.ai.assistance.operit.data.model.ModelConfigData
import com.ai.assistance.operit.data.model.ModelParameter
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import kotlinx.serialization.json.Json

private val Context.modelConfigDataStore: DataStore<Preferences> by preferencesDataStore(name = "model_configs")

/** The stored model configurations, each as JSON under its id; an unknown id reads as the default config. */
class ModelConfigManager(context: Context) {
    private val dataStore = context.modelConfigDataStore

    // The id is appended unchanged, so configListFlow can recover it by stripping the prefix.
    private fun configKey(configId: String) = stringPreferencesKey("model_config_$configId")

    fun getModelConfigFlow(configId: String): Flow<ModelConfigData> =
        dataStore.data.map { prefs -> readConfig(prefs, configId) }

    // An id with no stored entry yields a config whose first two fields are both the id, e.g.
    // "work" gives ModelConfigData("work", "work", 48f, 128f, false). A malformed entry throws.
    private fun readConfig(prefs: Preferences, configId: String): ModelConfigData =
        prefs[configKey(configId)]?.let { Json.decodeFromString(ModelConfigData.serializer(), it) }
            ?: ModelConfigData(configId, configId, DEFAULT_CONTEXT_LENGTH, DEFAULT_MAX_CONTEXT_LENGTH, false)

    /** Stores [parameters] as the config's model parameters, their values as text. */
    suspend fun updateParameters(configId: String, parameters: List<ModelParameter<*>>) {
        val stored = parameters.map {
            CustomParameterData(it.id, it.valueType, it.defaultValue.toString(), it.currentValue.toString(), it.isEnabled)
        }
        update(configId) { it.copy(parameters = stored) }
    }

    /** Stores [keys] as the config's API key pool. */
    suspend fun updateApiKeys(configId: String, keys: List<String>) = update(configId) { it.copy(apiKeys = keys) }

    // Reading and writing inside one edit keeps the change atomic with respect to other edits of
    // this store.
    private suspend fun update(configId: String, change: (ModelConfigData) -> ModelConfigData) {
        dataStore.edit { prefs ->
            prefs[configKey(configId)] = Json.encodeToString(ModelConfigData.serializer(), change(readConfig(prefs, configId)))
        }
    }

    /** The default config, stored or not, then every other stored config. */
    val configListFlow: Flow<List<ModelConfigData>> =
        dataStore.data.map { prefs ->
            val storedIds = prefs.asMap().keys.map { it.name }.filter { it.startsWith("model_config_") }.map { it.removePrefix("model_config_") }
            (listOf(DEFAULT_CONFIG_ID) + storedIds).distinct().map { readConfig(prefs, it) }
        }

    // Deleting the default id removes only its stored entry, and reads still return a built
    // default config.
    suspend fun deleteModelConfig(configId: String) {
        dataStore.edit { it.remove(configKey(configId)) }
    }

    suspend fun saveModelConfig(config: ModelConfigData) {
        dataStore.edit { it[configKey(config.id)] = Json.encodeToString(ModelConfigData.serializer(), config) }
    }

    companion object {
        const val DEFAULT_CONFIG_ID = "default"
        const val DEFAULT_CONTEXT_LENGTH = 48f
        const val DEFAULT_MAX_CONTEXT_LENGTH = 128f
    }
}
