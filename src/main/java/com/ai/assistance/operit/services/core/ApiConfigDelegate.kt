package com.ai.assistance.operit.services.core

import android.content.Context
import com.ai.assistance.operit.api.chat.EnhancedAIService
import com.ai.assistance.operit.data.model.CharacterCard
import com.ai.assistance.operit.data.model.FunctionType
import com.ai.assistance.operit.data.model.ModelConfigData
import com.ai.assistance.operit.data.preferences.ActivePromptManager
import com.ai.assistance.operit.data.preferences.ApiPreferences
import com.ai.assistance.operit.data.preferences.CharacterCardManager
import com.ai.assistance.operit.data.preferences.FunctionalConfigManager
import com.ai.assistance.operit.data.preferences.ModelConfigManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.transformLatest
import kotlinx.coroutines.launch

/** The chat's model settings: the effective model config (character binding or the chat function's config) and the thinking level. */
@OptIn(ExperimentalCoroutinesApi::class)
class ApiConfigDelegate(context: Context, scope: CoroutineScope) {
    val apiPreferences = ApiPreferences(context)
    val characterCardManager = CharacterCardManager(context)
    val modelConfigManager = ModelConfigManager(context)
    private val functionalConfigManager = FunctionalConfigManager(context)
    val activeConfigId: Flow<String?> = functionalConfigManager.getConfigIdForFunctionFlow(FunctionType.CHAT)

    internal val _thinkingQualityLevel = MutableStateFlow(1)
    val thinkingQualityLevel: StateFlow<Int> = _thinkingQualityLevel.asStateFlow()

    private val effectiveConfig: Flow<ModelConfigData> =
        ActivePromptManager(context).activePromptFlow
            .transformLatest(EffectiveChatConfigIdTransform(this)::invoke)
            .combine(functionalConfigManager.getModelIndexForFunctionFlow(FunctionType.CHAT)) { configId, modelIndex ->
                (configId ?: ModelConfigManager.DEFAULT_CONFIG_ID) to modelIndex
            }
            .transformLatest(EffectiveChatConfigTransform(this)::invoke)

    val contextLength: StateFlow<Float> =
        ContextLengthFlow(effectiveConfig).stateIn(scope, SharingStarted.Eagerly, ModelConfigManager.DEFAULT_CONTEXT_LENGTH)
    val maxContextLength: StateFlow<Float> =
        MaxContextLengthFlow(effectiveConfig).stateIn(scope, SharingStarted.Eagerly, ModelConfigManager.DEFAULT_MAX_CONTEXT_LENGTH)
    val enableMaxContextMode: StateFlow<Boolean> =
        MaxContextModeFlow(effectiveConfig).stateIn(scope, SharingStarted.Eagerly, false)

    init {
        scope.launch { _thinkingQualityLevel.value = apiPreferences.thinkingQualityLevelFlow.first() }
    }

    /** The chat's config changed: the service reads it again on its next request. */
    fun onConfigChanged(service: EnhancedAIService) {
        service.refreshService(FunctionType.CHAT)
    }

    suspend fun updateThinkingQualityLevel(level: Int) {
        // Out-of-range levels are clamped before saving, e.g. 7 becomes 4.
        val clampedLevel = level.coerceIn(1, 4)
        apiPreferences.saveThinkingQualityLevel(clampedLevel)
        _thinkingQualityLevel.value = clampedLevel
    }

    /**
     * Only forwards to onConfigChanged; this function saves no settings itself.
     */
    suspend fun useDefaultConfig(enhancedAiService: EnhancedAIService) {
        onConfigChanged(enhancedAiService)
    }
}

/** A card bound to a fixed config ("FIXED_CONFIG" with an id) uses that config; otherwise the active config. */
class EffectiveChatConfigIdCombiner : suspend (CharacterCard, String?) -> String? {
    override suspend fun invoke(card: CharacterCard, activeConfigId: String?): String? =
        card.modelConfigId?.takeIf { card.bindingMode == "FIXED_CONFIG" && it.isNotBlank() } ?: activeConfigId
}

/**
 * The config with [modelIndex] picking one model out of its comma-separated model names; the index
 * is clamped to the list.
 */
class EffectiveChatConfigMap(
    upstream: Flow<ModelConfigData>,
    delegate: ApiConfigDelegate,
    modelIndex: Int
) : Flow<ModelConfigData> by upstream.map({ config ->
    val names = config.name.split(',').map { it.trim() }.filter { it.isNotEmpty() }
    if (names.isEmpty()) config else config.copy(name = names[modelIndex.coerceIn(0, names.size - 1)])
})
