/*
 * Restores every parameter of a model config to its default value and disables it. The rebuilt
 * list is persisted through the config manager before the Compose state is replaced and the caller
 * is notified with the supplied text. Each element's valueType picks the branch, and the list
 * keeps its order and ids.
 */
package com.ai.assistance.operit.ui.features.settings.sections

import androidx.compose.runtime.MutableState
import com.ai.assistance.operit.data.model.ModelConfigData
import com.ai.assistance.operit.data.model.ModelParameter
import com.ai.assistance.operit.data.model.ParameterValueType
import com.ai.assistance.operit.data.preferences.ModelConfigManager

public suspend fun resetParameters(
    configManager: ModelConfigManager,
    config: ModelConfigData,
    showNotification: (String) -> Unit,
    parametersResetText: String,
    parameters: MutableState<List<ModelParameter<*>>>
) {
    // On failure the error is printed and shown as a notification, and the UI list keeps the
    // stored values.
    try {
        // 重置所有参数到默认值
        val resetParams =
            parameters.value.map { param ->
                when (param.valueType) {
                    // These casts are unchecked under generic erasure, so they do not throw here;
                    // the branch only fixes the element type that copy works with.
                    ParameterValueType.INT -> {
                        val intParam = param as ModelParameter<Int>
                        intParam.copy(currentValue = intParam.defaultValue, isEnabled = false)
                    }
                    // Example: a parameter with current 1.2, default 0.7 and enabled true becomes
                    // current 0.7 and enabled false.
                    ParameterValueType.FLOAT -> {
                        val floatParam = param as ModelParameter<Float>
                        floatParam.copy(currentValue = floatParam.defaultValue, isEnabled = false)
                    }
                    ParameterValueType.STRING -> {
                        val stringParam = param as ModelParameter<String>
                        stringParam.copy(currentValue = stringParam.defaultValue, isEnabled = false)
                    }
                    ParameterValueType.BOOLEAN -> {
                        val boolParam = param as ModelParameter<Boolean>
                        boolParam.copy(currentValue = boolParam.defaultValue, isEnabled = false)
                    }
                    // OBJECT values are handled as String, so the stored default is carried over
                    // as it is.
                    ParameterValueType.OBJECT -> {
                        val objParam = param as ModelParameter<String>
                        objParam.copy(currentValue = objParam.defaultValue, isEnabled = false)
                    }
                }
            }

        // 保存到配置
        configManager.updateParameters(config.id, resetParams)

        // 更新UI
        parameters.value = resetParams

        // 显示成功消息
        showNotification(parametersResetText)
    } catch (e: Exception) {
        e.printStackTrace()
        // When the exception has no message, its toString text is shown instead.
        showNotification(e.message ?: e.toString())
    }
}
