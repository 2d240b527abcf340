/*
 * Keeps chat behaviour switches, history retention limits, SAF bookmarks, model prices and token
 * usage in the api_settings DataStore. Reads are Flows over the shared data stream, and each falls
 * back to a default when its key is unset; writes go through dataStore.edit. Per-model settings
 * use keys built from a fixed prefix and the URL-encoded "PROVIDER:model" name. Prices fall back
 * to a pricing table parsed from bundled rows when the user has stored none.
 */
package com.ai.assistance.operit.data.preferences

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.floatPreferencesKey
import androidx.datastore.preferences.core.intPreferencesKey
import androidx.datastore.preferences.core.longPreferencesKey
import androidx.datastore.preferences.core.stringPreferencesKey
import androidx.datastore.preferences.preferencesDataStore
import com.ai.assistance.operit.data.collects.ScrapedModelPricingRowsCollect
import com.ai.assistance.operit.data.model.BillingMode
import java.net.URLDecoder
import java.net.URLEncoder
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import kotlinx.serialization.Serializable
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.json.Json

/**
 * Declared at top level so the delegate keeps a single DataStore for the api_settings file, which
 * every ApiPreferences instance shares.
 */
private val Context.apiDataStore: DataStore<Preferences> by preferencesDataStore(name = "api_settings")

/** AI 对话行为、历史保留、模型计价与用量统计的设置。 */
class ApiPreferences(private val context: Context) {
    private val dataStore = context.apiDataStore
    private val data = dataStore.data

    // Serialized as a JSON list under SAF_BOOKMARKS_JSON.
    @Serializable
    data class SafBookmark(val uri: String, val name: String)

    companion object {
        val CUSTOM_SYSTEM_PROMPT_TEMPLATE = stringPreferencesKey("custom_system_prompt_template")
        val DISABLE_STREAM_OUTPUT = booleanPreferencesKey("disable_stream_output")
        val DISABLE_USER_PREFERENCE_DESCRIPTION = booleanPreferencesKey("disable_user_preference_description")
        val ENABLE_AUTO_READ = booleanPreferencesKey("enable_auto_read")
        val ENABLE_MEMORY_AUTO_UPDATE = booleanPreferencesKey("enable_memory_auto_update")
        val ENABLE_THINKING_MODE = booleanPreferencesKey("enable_thinking_mode")
        val ENABLE_TOOLS = booleanPreferencesKey("enable_tools")
        val KEEP_SCREEN_ON = booleanPreferencesKey("keep_screen_on")
        val FEATURE_TOGGLES_JSON = stringPreferencesKey("feature_toggles_json")
        val MAX_IMAGE_HISTORY_USER_TURNS = intPreferencesKey("max_image_history_user_turns")
        val MAX_MEDIA_HISTORY_USER_TURNS = intPreferencesKey("max_media_history_user_turns")
        val SAF_BOOKMARKS_JSON = stringPreferencesKey("saf_bookmarks_json")
        val THINKING_QUALITY_LEVEL = intPreferencesKey("thinking_quality_level")
        val TOOL_PROMPT_VISIBILITY_JSON = stringPreferencesKey("tool_prompt_visibility_json")
        val USD_TO_CNY_EXCHANGE_RATE = floatPreferencesKey("usd_to_cny_exchange_rate")

        // Provider models such as "OPENAI:gpt-4o" become key suffixes in URL encoding.
        private fun encodeProviderModelToKeySuffix(providerModel: String): String =
            URLEncoder.encode(providerModel, "UTF-8")

        /**
         * Reverses the key suffix: "OPENAI%3Agpt-4o" decodes back to "OPENAI:gpt-4o", so a stored
         * key name minus its prefix gives the model.
         */
        fun decodeProviderModelFromKeySuffix(suffix: String): String = URLDecoder.decode(suffix, "UTF-8")

        /**
         * Each per-model key is a fixed prefix plus the encoded name, such as
         * token_input_OPENAI%3Agpt-4o; the encoding keeps ':' and other characters out of key
         * names.
         */
        internal fun getTokenInputKey(providerModel: String) =
            longPreferencesKey("token_input_" + encodeProviderModelToKeySuffix(providerModel))

        fun getTokenOutputKey(providerModel: String) =
            longPreferencesKey("token_output_" + encodeProviderModelToKeySuffix(providerModel))

        fun getTokenCachedInputKey(providerModel: String) =
            longPreferencesKey("token_cached_input_" + encodeProviderModelToKeySuffix(providerModel))

        /**
         * Unlike the token keys, the request count is stored as an Int.
         */
        fun getRequestCountKey(providerModel: String) =
            intPreferencesKey("request_count_" + encodeProviderModelToKeySuffix(providerModel))

        fun getBillingModeKey(providerModel: String) =
            stringPreferencesKey("billing_mode_" + encodeProviderModelToKeySuffix(providerModel))

        fun getModelInputPriceKey(providerModel: String) =
            floatPreferencesKey("model_input_price_" + encodeProviderModelToKeySuffix(providerModel))

        fun getModelOutputPriceKey(providerModel: String) =
            floatPreferencesKey("model_output_price_" + encodeProviderModelToKeySuffix(providerModel))

        fun getModelCachedInputPriceKey(providerModel: String) =
            floatPreferencesKey("model_cached_input_price_" + encodeProviderModelToKeySuffix(providerModel))

        fun getPricePerRequestKey(providerModel: String) =
            floatPreferencesKey("price_per_request_" + encodeProviderModelToKeySuffix(providerModel))

        /**
         * The pricing table by "PROVIDER:model": billing mode, input, output, and the cached-input
         * price (TOKEN rows) or the price per request (COUNT rows), in the row's currency.
         */
        private val defaultModelPricing: Map<String, List<String>> by lazy {
            // Parsed once, on first use. Each line is split on '|', and lines without exactly
            // seven fields, blank ones included, are dropped. Columns 0 and 1 form the key, and
            // when two rows share a key the later one wins.
            ScrapedModelPricingRowsCollect.rows.lines()
                .map { it.split("|") }
                .filter { it.size == 7 }
                .associateBy { "${it[0]}:${it[1]}" }
        }
    }

    /** Token counts may be stored as Int, Long or text; anything else counts as 0. */
    fun readTokenCountValue(value: Any?): Long =
        when (value) {
            is Number -> value.toLong()
            is String -> value.toLongOrNull() ?: 0L
            else -> 0L
        }

    // Finds the entry by key name instead of a typed key, so a count stored as Int, Long or String
    // still reads: 42, 42L and "42" all give 42, a Float 3.9 gives 3, and "4.2" or a missing key
    // gives 0.
    fun readTokenCount(prefs: Preferences, keyName: String): Long =
        readTokenCountValue(prefs.asMap().entries.firstOrNull { it.key.name == keyName }?.value)

    // 对话行为
    val disableStreamOutputFlow: Flow<Boolean> = StreamOutputDisabledFlow(data)
    val disableUserPreferenceDescriptionFlow: Flow<Boolean> = UserPreferenceDescriptionDisabledFlow(data)
    val customSystemPromptTemplateFlow: Flow<String> = CustomSystemPromptTemplateFlow(data)
    val featureTogglesFlow: Flow<Map<String, Boolean>> = FeatureTogglesFlow(data, this)
    val maxImageHistoryUserTurnsFlow: Flow<Int> = MaxImageHistoryUserTurnsFlow(data)
    val maxMediaHistoryUserTurnsFlow: Flow<Int> = MaxMediaHistoryUserTurnsFlow(data)
    // Auto-read stays off until it is saved; the thinking quality level defaults to 1.
    val enableAutoReadFlow: Flow<Boolean> = data.map { it[ENABLE_AUTO_READ] ?: false }
    val thinkingQualityLevelFlow: Flow<Int> = data.map { it[THINKING_QUALITY_LEVEL] ?: 1 }

    // Each save runs inside dataStore.edit, which applies the change as one atomic
    // read-modify-write and returns once it is written to disk.
    suspend fun saveEnableAutoRead(isEnabled: Boolean) {
        dataStore.edit { saveEnableAutoRead(it, isEnabled) }
    }

    suspend fun saveEnableMemoryAutoUpdate(isEnabled: Boolean) {
        dataStore.edit { saveEnableMemoryAutoUpdate(it, isEnabled) }
    }

    suspend fun saveEnableThinkingMode(isEnabled: Boolean) {
        dataStore.edit { saveEnableThinkingMode(it, isEnabled) }
    }

    suspend fun saveEnableTools(isEnabled: Boolean) {
        dataStore.edit { saveEnableTools(it, isEnabled) }
    }

    suspend fun saveKeepScreenOn(isEnabled: Boolean) {
        dataStore.edit { saveKeepScreenOn(it, isEnabled) }
    }

    suspend fun saveDisableStreamOutput(isDisabled: Boolean) {
        dataStore.edit { saveDisableStreamOutput(it, isDisabled) }
    }

    suspend fun saveDisableUserPreferenceDescription(isDisabled: Boolean) {
        dataStore.edit { saveDisableUserPreferenceDescription(it, isDisabled) }
    }

    suspend fun saveCustomSystemPromptTemplate(template: String) {
        dataStore.edit { saveCustomSystemPromptTemplate(it, template) }
    }

    suspend fun saveMaxImageHistoryUserTurns(turns: Int) {
        dataStore.edit { saveMaxImageHistoryUserTurns(it, turns) }
    }

    suspend fun saveMaxMediaHistoryUserTurns(turns: Int) {
        dataStore.edit(SaveMaxMediaHistoryUserTurnsEdit(turns))
    }

    suspend fun resetHistoryRetentionSettings() {
        dataStore.edit { resetHistoryRetentionSettings(it) }
    }

    suspend fun saveThinkingQualityLevel(level: Int) {
        dataStore.edit(SaveThinkingQualityLevelEdit(level))
    }

    suspend fun saveToolPromptVisibilityMap(visibilityMap: Map<String, Boolean>) {
        dataStore.edit(SaveToolPromptVisibilityMapEdit(visibilityMap))
    }

    // SAF 书签
    val safBookmarksFlow: Flow<List<SafBookmark>> = SafBookmarksFlow(data, this)

    /** Adds a bookmark, replacing one of the same name. */
    suspend fun addSafBookmark(uri: String, name: String) {
        // Reads, filters and writes the list inside one edit, so concurrent adds cannot drop each
        // other. A missing or unparsable list counts as empty, so the new bookmark then replaces
        // it. A bookmark with the same name is removed, and the new one goes to the end.
        dataStore.edit { prefs ->
            val serializer = ListSerializer(SafBookmark.serializer())
            val bookmarks = runCatching { Json.decodeFromString(serializer, prefs[SAF_BOOKMARKS_JSON] ?: "[]") }
                .getOrElse { emptyList() }
            prefs[SAF_BOOKMARKS_JSON] =
                Json.encodeToString(serializer, bookmarks.filter { it.name != name } + SafBookmark(uri, name))
        }
    }

    // 计价与用量
    val providerModelTokenUsageFlow: Flow<Map<String, Triple<Long, Long, Long>>> = ProviderModelTokenUsageFlow(data, this)

    // Unset means 7.2. The rate is stored as a Float, so widening it to Double gives
    // 7.199999809265137 rather than 7.2.
    val usdToCnyExchangeRateFlow: Flow<Double> = data.map { (it[USD_TO_CNY_EXCHANGE_RATE] ?: 7.2f).toDouble() }

    /** A stored mode wins; otherwise the pricing table's, and TOKEN for models it does not list. */
    fun getBillingModeForProviderModelFlow(providerModel: String): Flow<BillingMode> =
        data.map { prefs ->
            val name = prefs[getBillingModeKey(providerModel)] ?: defaultModelPricing[providerModel]?.get(2)
            // A stored name that matches no BillingMode entry also ends at TOKEN; column 2 of a
            // table row holds the mode name.
            BillingMode.entries.firstOrNull { it.name == name } ?: BillingMode.TOKEN
        }

    // The input price comes from column 3 of the table row and the output price from column 4,
    // whatever the row's mode.
    fun getModelInputPriceFlow(providerModel: String): Flow<Double> =
        priceFlow(getModelInputPriceKey(providerModel), providerModel, 3, null)

    fun getModelOutputPriceFlow(providerModel: String): Flow<Double> =
        priceFlow(getModelOutputPriceKey(providerModel), providerModel, 4, null)

    // Column 5 serves two prices: the row's mode decides whether it is the cached-input price
    // (TOKEN) or the price per request (COUNT), so each getter reads it only from rows of its own
    // mode.
    fun getModelCachedInputPriceFlow(providerModel: String): Flow<Double> =
        priceFlow(getModelCachedInputPriceKey(providerModel), providerModel, 5, BillingMode.TOKEN)

    fun getPricePerRequestForProviderModelFlow(providerModel: String): Flow<Double> =
        priceFlow(getPricePerRequestKey(providerModel), providerModel, 5, BillingMode.COUNT)

    // A stored price wins. Otherwise the table column is used when the row exists and, if rowMode
    // is given, its mode matches. Anything else, including text that does not parse as a number,
    // gives 0.0. For a COUNT row with no stored value, the cached-input price is therefore 0.0,
    // while the per-request price is the row's column 5.
    private fun priceFlow(
        key: Preferences.Key<Float>,
        providerModel: String,
        column: Int,
        rowMode: BillingMode?
    ): Flow<Double> =
        data.map { prefs ->
            prefs[key]?.toDouble()
                ?: defaultModelPricing[providerModel]
                    ?.takeIf { rowMode == null || it[2] == rowMode.name }
                    ?.get(column)?.toDoubleOrNull()
                ?: 0.0
        }

    // Once a key for the model is stored, the price and mode flows above read it instead of the
    // table.
    suspend fun setBillingModeForProviderModel(providerModel: String, mode: BillingMode) {
        dataStore.edit(SetBillingModeForProviderModelEdit(providerModel, mode))
    }

    suspend fun setModelInputPrice(providerModel: String, price: Double) {
        dataStore.edit(SetModelInputPriceEdit(providerModel, price))
    }

    suspend fun setModelOutputPrice(providerModel: String, price: Double) {
        dataStore.edit(SetModelOutputPriceEdit(providerModel, price))
    }

    suspend fun setModelCachedInputPrice(providerModel: String, price: Double) {
        dataStore.edit(SetModelCachedInputPriceEdit(providerModel, price))
    }

    suspend fun setPricePerRequestForProviderModel(providerModel: String, price: Double) {
        dataStore.edit(SetPricePerRequestForProviderModelEdit(providerModel, price))
    }

    suspend fun setUsdToCnyExchangeRate(rate: Double) {
        dataStore.edit(SetUsdToCnyExchangeRateEdit(rate))
    }

    suspend fun resetProviderModelRequestCount(providerModel: String) {
        dataStore.edit { resetProviderModelRequestCount(it, providerModel) }
    }
}
