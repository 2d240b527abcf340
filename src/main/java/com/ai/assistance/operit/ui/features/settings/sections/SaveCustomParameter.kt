/*
 * Adds or edits a custom model parameter from dialog data. The data is converted to a
 * ModelParameter, then the Compose list is updated, the list is persisted, and the matching
 * notification is shown. The dialog is closed and the edit target cleared whether or not this
 * succeeds.
 */
package com.ai.assistance.operit.ui.features.settings.sections

import androidx.compose.runtime.MutableState
import com.ai.assistance.operit.data.model.CustomParameterData
import com.ai.assistance.operit.data.model.ModelConfigData
import com.ai.assistance.operit.data.model.ModelParameter
import com.ai.assistance.operit.data.preferences.ModelConfigManager

public suspend fun saveCustomParameter(
    newParamData: CustomParameterData,
    configManager: ModelConfigManager,
    config: ModelConfigData,
    showNotification: (String) -> Unit,
    customParameterUpdatedText: String,
    customParameterAddedText: String,
    addCustomParameterFailedText: String,
    parameterToEdit: MutableState<CustomParameterData?>,
    parameters: MutableState<List<ModelParameter<*>>>,
    showAddParameterDialog: MutableState<Boolean>
) {
    // The UI state is set before saving, so if saving throws, the list still shows the new values
    // while the failure text is shown.
    try {
        // Edit mode depends only on parameterToEdit being non-null; the element with
        // newParamData's id is replaced in place, and with no matching id the list stays
        // unchanged.
        val updatedParameters = if (parameterToEdit.value != null) {
            // 如果是编辑现有参数
            parameters.value.map { param ->
                if (param.id == newParamData.id) convertCustomParameterDataToModelParameter(newParamData) else param
            }
        } else {
            // 如果是添加新参数
            // 将CustomParameterData转换为ModelParameter
            val newModelParam = convertCustomParameterDataToModelParameter(newParamData)
            // Appends at the end without checking for an existing id.
            parameters.value + newModelParam
        }

        // 更新UI
        parameters.value = updatedParameters

        // 保存到配置
        configManager.updateParameters(config.id, updatedParameters)

        // 显示成功消息
        val message =
                if (parameterToEdit.value != null) {
                    // This check still sees the edit target because it is cleared only in the
                    // finally block.
                    customParameterUpdatedText
                } else {
                    customParameterAddedText
                }
        showNotification(message)
    } catch (e: Exception) {
        e.printStackTrace()
        // addCustomParameterFailedText is used as a format pattern that receives the exception
        // message.
        showNotification(
                String.format(
                        addCustomParameterFailedText,
                        e.message ?: "Unknown error"
                )
        )
    } finally {
        showAddParameterDialog.value = false
        parameterToEdit.value = null
    }
}
