package com.ai.assistance.operit.ui.features.chat.components.style.input.classic

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Person
import androidx.compose.material.icons.filled.SmartToy
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.AssistChip
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.produceState
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.ai.assistance.operit.R
import com.ai.assistance.operit.data.model.FunctionType
import com.ai.assistance.operit.data.preferences.FunctionalConfigManager
import com.ai.assistance.operit.data.preferences.ModelConfigManager
import com.ai.assistance.operit.data.preferences.UserPreferencesManager
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch

/** The input's chooser chips: the chat's model config and the active memory profile, each picked from a list. */
@Composable
internal fun ClassicChatInputSelectors(modifier: Modifier = Modifier) {
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    val functionalConfigManager = remember { FunctionalConfigManager(context) }
    val modelConfigManager = remember { ModelConfigManager(context) }
    val userPreferencesManager = remember { UserPreferencesManager(context) }
    val configs by modelConfigManager.configListFlow.collectAsState(emptyList())
    val configId by functionalConfigManager.getConfigIdForFunctionFlow(FunctionType.CHAT).collectAsState(null)
    val profileIds by userPreferencesManager.profileListFlow.collectAsState(emptyList())
    val activeProfileId by userPreferencesManager.activeProfileIdFlow.collectAsState(null)
    val profiles by produceState(emptyList<Pair<String, String>>(), profileIds) {
        value = profileIds.map { it to userPreferencesManager.getUserPreferencesFlow(it).first().name }
    }
    val picker = remember { mutableStateOf<Int?>(null) }
    val choices = listOf(
        Triple(R.string.chat_model, Icons.Default.SmartToy, configs.map { it.id to it.name }),
        Triple(R.string.chat_memory_profile, Icons.Default.Person, profiles)
    )
    val chosen = listOf(configId, activeProfileId)
    Row(modifier, horizontalArrangement = Arrangement.spacedBy(8.dp)) {
        choices.forEachIndexed { index, (title, icon, options) ->
            ChooserChip(stringResource(title), icon, options.firstOrNull { it.first == chosen[index] }?.second ?: chosen[index] ?: "") {
                picker.value = index
            }
        }
    }
    val index = picker.value ?: return
    AlertDialog(
        onDismissRequest = { picker.value = null },
        confirmButton = {},
        dismissButton = { TextButton({ picker.value = null }) { Text(stringResource(R.string.cancel)) } },
        title = { Text(stringResource(choices[index].first)) },
        text = {
            Column {
                choices[index].third.forEach { (id, name) ->
                    TextButton({
                        picker.value = null
                        scope.launch {
                            if (index == 0) selectChatModel(functionalConfigManager, id, 0, context)
                            else selectMemoryProfile(userPreferencesManager, id, context)
                        }
                    }) { Text(name) }
                }
            }
        }
    )
}

@Composable
private fun ChooserChip(description: String, icon: ImageVector, label: String, onClick: () -> Unit) {
    AssistChip(onClick, { Text(label) }, leadingIcon = { Icon(icon, description, Modifier.size(16.dp)) })
}
