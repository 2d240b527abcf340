/*
 * Loads the model config used for chat once and, when it is present, shows its parameter section
 * and its key-pool section. Both sections save through the one remembered ModelConfigManager.
 */
package com.ai.assistance.operit.ui.features.settings.screens

import android.widget.Toast
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.produceState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import com.ai.assistance.operit.data.model.FunctionType
import com.ai.assistance.operit.data.model.ModelConfigData
import com.ai.assistance.operit.data.preferences.FunctionalConfigManager
import com.ai.assistance.operit.data.preferences.ModelConfigManager
import com.ai.assistance.operit.ui.features.settings.sections.AdvancedSettingsSection
import com.ai.assistance.operit.ui.features.settings.sections.ModelApiSettingsSection
import kotlinx.coroutines.flow.first

/** The settings of the chat's model config. */
@Composable
fun ModelApiSettingsScreen() {
    val context = LocalContext.current
    val configManager = remember { ModelConfigManager(context) }
    // Starts null and is set once: the chat config id and then its config are each read with
    // first(), so later changes to either are not picked up while the screen stays open.
    val config by produceState<ModelConfigData?>(null) {
        val configId = FunctionalConfigManager(context).getConfigIdForFunctionFlow(FunctionType.CHAT).first()
        value = configManager.getModelConfigFlow(configId).first()
    }
    // Messages from the parameter section are shown as short toasts.
    val showNotification: (String) -> Unit = { Toast.makeText(context, it, Toast.LENGTH_SHORT).show() }
    Column(Modifier.fillMaxSize().verticalScroll(rememberScrollState())) {
        // Until the config is loaded, the column stays empty.
        config?.let {
            ModelApiSettingsSection(it, configManager, showNotification)
            AdvancedSettingsSection(it, configManager)
        }
    }
}
