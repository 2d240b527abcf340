/*
 * Removes one model parameter, updating the Compose list state before persisting the filtered list
 * for the config through the config manager.
 */
package com.ai.assistance.operit.ui.features.settings.sections

import androidx.compose.runtime.MutableState
import com.ai.assistance.operit.data.model.ModelConfigData
import com.ai.assistance.operit.data.model.ModelParameter
import com.ai.assistance.operit.data.preferences.ModelConfigManager

/**
 * All entries sharing the id are dropped; with no match, an equal list is still assigned and
 * saved.
 */
public suspend fun removeParameter(
    configManager: ModelConfigManager,
    config: ModelConfigData,
    parameters: MutableState<List<ModelParameter<*>>>,
    parameter: ModelParameter<*>
) {
    // 从参数列表中移除指定参数
    val updatedParameters = parameters.value.filter { it.id != parameter.id }

    // 更新UI
    parameters.value = updatedParameters

    // 保存到配置
    configManager.updateParameters(config.id, updatedParameters)
}
