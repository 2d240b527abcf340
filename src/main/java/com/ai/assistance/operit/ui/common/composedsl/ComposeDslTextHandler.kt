package com.ai.assistance.operit.ui.common.composedsl

import androidx.compose.runtime.MutableState
import com.ai.assistance.operit.core.tools.packTool.ToolPkgComposeDslRenderResult

/**
 * Turns handleComposeDslText into a (String) -> Unit. The incoming string goes through as `text`,
 * and every other argument is fixed at construction. This is not a data class, so two handlers
 * built from the same arguments are never equal.
 */
class ComposeDslTextHandler(
    private val routeInstanceId: String,
    private val scriptScreenPath: MutableState<String?>,
    private val renderResult: MutableState<ToolPkgComposeDslRenderResult?>,
    private val containerPackageName: String,
    private val uiModuleId: String,
    private val executionContextKey: String,
    private val currentLanguage: String,
    private val errorMessage: MutableState<String?>,
    private val script: MutableState<String?>,
    private val isLoading: MutableState<Boolean>,
    private val isDispatching: MutableState<Boolean>,
) : (String) -> Unit by { text: String ->
    handleComposeDslText(
        routeInstanceId = routeInstanceId,
        scriptScreenPath = scriptScreenPath,
        renderResult = renderResult,
        containerPackageName = containerPackageName,
        uiModuleId = uiModuleId,
        executionContextKey = executionContextKey,
        currentLanguage = currentLanguage,
        errorMessage = errorMessage,
        script = script,
        isLoading = isLoading,
        isDispatching = isDispatching,
        text = text,
    )
}
