package com.ai.assistance.operit.ui.features.chat.components.style.input.classic

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Face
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
import com.ai.assistance.operit.data.model.ActivePrompt
import com.ai.assistance.operit.data.model.FunctionType
import com.ai.assistance.operit.data.preferences.ActivePromptManager
import com.ai.assistance.operit.data.preferences.CharacterCardManager
import com.ai.assistance.operit.data.preferences.CharacterGroupCardManager
import com.ai.assistance.operit.data.preferences.FunctionalConfigManager
import com.ai.assistance.operit.data.preferences.ModelConfigManager
import com.ai.assistance.operit.data.preferences.UserPreferencesManager
import com.ai.assistance.operit.ui.features.chat.components.CharacterSelectorPanel
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch

/**
 * The input's chooser chips: the chat's model config and the active memory profile, each picked from a list, and the
 * character to talk as. While a character card is active, a chosen model or profile is bound to the card once confirmed.
 */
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
    val activePromptManager = remember { ActivePromptManager(context) }
    val characterCardManager = remember { CharacterCardManager(context) }
    val activePrompt by activePromptManager.activePromptFlow.collectAsState(null)
    val activeCharacterName by produceState("", activePrompt) {
        value = when (val prompt = activePrompt) {
            is ActivePrompt.CharacterCard -> characterCardManager.getCharacterCard(prompt.id)?.name
            is ActivePrompt.CharacterGroup -> CharacterGroupCardManager(context).getCharacterGroupCard(prompt.id)?.name
            null -> null
        } ?: ""
    }
    val showModelDropdown = remember { mutableStateOf(false) }
    val showMemoryDropdown = remember { mutableStateOf(false) }
    val showCharacterSelector = remember { mutableStateOf(false) }
    val showCharacterCardBindingSwitchConfirm = remember { mutableStateOf(false) }
    val pendingCharacterCardModelSelection = remember { mutableStateOf<Pair<String?, Int>?>(null) }
    val showCharacterCardMemoryBindingSwitchConfirm = remember { mutableStateOf(false) }
    val pendingCharacterCardMemorySelection = remember { mutableStateOf<String?>(null) }
    val dropdowns = listOf(showModelDropdown, showMemoryDropdown)
    val choices = listOf(
        Triple(R.string.chat_model, Icons.Default.SmartToy, configs.map { it.id to it.name }),
        Triple(R.string.chat_memory_profile, Icons.Default.Person, profiles)
    )
    val chosen = listOf(configId, activeProfileId)
    Row(modifier, horizontalArrangement = Arrangement.spacedBy(8.dp)) {
        choices.forEachIndexed { index, (title, icon, options) ->
            ChooserChip(stringResource(title), icon, options.firstOrNull { it.first == chosen[index] }?.second ?: chosen[index] ?: "") {
                dropdowns[index].value = true
            }
        }
        ChooserChip(stringResource(R.string.character_cards), Icons.Default.Face, activeCharacterName) { showCharacterSelector.value = true }
    }
    if (showCharacterSelector.value) {
        CharacterSelectorPanel({ scope.launch { activePromptManager.setActivePrompt(it) }; showCharacterSelector.value = false }) {
            showCharacterSelector.value = false
        }
    }
    val index = dropdowns.indexOfFirst { it.value }
    if (index >= 0) AlertDialog(
        onDismissRequest = { dropdowns[index].value = false },
        confirmButton = {},
        dismissButton = { TextButton({ dropdowns[index].value = false }) { Text(stringResource(R.string.cancel)) } },
        title = { Text(stringResource(choices[index].first)) },
        text = {
            Column {
                choices[index].third.forEach { (id, name) ->
                    TextButton({
                        // With a character card active, the choice is bound to the card once confirmed.
                        if (activePrompt is ActivePrompt.CharacterCard) {
                            if (index == 0) pendingCharacterCardModelSelection.value = id to 0 else pendingCharacterCardMemorySelection.value = id
                            (if (index == 0) showCharacterCardBindingSwitchConfirm else showCharacterCardMemoryBindingSwitchConfirm).value = true
                        } else {
                            dropdowns[index].value = false
                            scope.launch {
                                if (index == 0) selectChatModel(functionalConfigManager, id, 0, context)
                                else selectMemoryProfile(userPreferencesManager, id, context)
                            }
                        }
                    }) { Text(name) }
                }
            }
        }
    )
    val confirms = listOf(showCharacterCardBindingSwitchConfirm, showCharacterCardMemoryBindingSwitchConfirm)
    val confirming = confirms.indexOfFirst { it.value }
    if (confirming < 0) return
    val pendingId = if (confirming == 0) pendingCharacterCardModelSelection.value?.first else pendingCharacterCardMemorySelection.value
    AlertDialog(
        onDismissRequest = { confirms[confirming].value = false },
        confirmButton = {
            TextButton({
                scope.launch {
                    if (confirming == 0) updateCharacterCardModelSelection(
                        activePromptManager, characterCardManager, pendingCharacterCardModelSelection.value ?: return@launch,
                        showModelDropdown, showCharacterCardBindingSwitchConfirm, pendingCharacterCardModelSelection
                    ) else updateCharacterCardMemorySelection(
                        activePromptManager, characterCardManager, pendingCharacterCardMemorySelection.value ?: return@launch, context,
                        showMemoryDropdown, showCharacterCardMemoryBindingSwitchConfirm, pendingCharacterCardMemorySelection
                    )
                }
            }) { Text(stringResource(R.string.confirm)) }
        },
        dismissButton = { TextButton({ confirms[confirming].value = false }) { Text(stringResource(R.string.cancel)) } },
        text = {
            Text(stringResource(R.string.character_card_bind_confirm, choices[confirming].third.firstOrNull { it.first == pendingId }?.second ?: pendingId.orEmpty()))
        }
    )
}

@Composable
private fun ChooserChip(description: String, icon: ImageVector, label: String, onClick: () -> Unit) {
    AssistChip(onClick, { Text(label) }, leadingIcon = { Icon(icon, description, Modifier.size(16.dp)) })
}
