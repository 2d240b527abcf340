/*
 * Shows a dialog with character groups first and character cards second. Tapping an entry calls
 * onSelect with an ActivePrompt that carries that entry's id. Groups come from a flow collected as
 * state, and each new list is loaded into availableCharacterGroups. Cards are loaded once, from
 * the ids of every card the manager returns. Cancel or an outside dismissal calls onDismiss, and
 * there is no confirm button.
 */
package com.ai.assistance.operit.ui.features.chat.components

import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import com.ai.assistance.operit.R
import com.ai.assistance.operit.data.model.ActivePrompt
import com.ai.assistance.operit.data.model.CharacterCard
import com.ai.assistance.operit.data.model.CharacterGroupCard
import com.ai.assistance.operit.data.preferences.CharacterCardManager
import com.ai.assistance.operit.data.preferences.CharacterGroupCardManager

/** The character groups and cards to talk as; choosing one hands it on as the active prompt. */
@Composable
internal fun CharacterSelectorPanel(onSelect: (ActivePrompt) -> Unit, onDismiss: () -> Unit) {
    val context = LocalContext.current
    val characterCardManager = remember { CharacterCardManager(context) }
    // The flow is remembered so the same one is collected across recompositions, and it reads as
    // an empty list until the first emission.
    val groups by remember { CharacterGroupCardManager(context).allCharacterGroupCardsFlow }.collectAsState(emptyList())
    val availableCharacterGroups = remember { mutableStateOf(emptyList<CharacterGroupCard>()) }
    val availableCharacterCards = remember { mutableStateOf(emptyList<CharacterCard>()) }
    // Keyed on the group list, so each new emission reruns the load and cancels the previous run.
    LaunchedEffect(groups) { loadAvailableCharacterGroups(groups, availableCharacterGroups) }
    // Keyed on Unit, so this runs only once while the panel stays in composition.
    LaunchedEffect(Unit) {
        loadAvailableCharacterCards(characterCardManager.getAllCharacterCards().map { it.id }, characterCardManager, availableCharacterCards)
    }
    // The heading and spacer items below take their content from this holder.
    val headings = `ComposableSingletons$CharacterSelectorPanelKt`
    AlertDialog(
        onDismissRequest = onDismiss,
        confirmButton = {},
        dismissButton = { TextButton(onDismiss) { Text(stringResource(R.string.cancel)) } },
        text = {
            LazyColumn {
                item(content = headings.characterGroupsHeading)
                // Choosing an entry does not close the dialog here; whether it closes is left to
                // the caller's onSelect.
                items(availableCharacterGroups.value) { TextButton({ onSelect(ActivePrompt.CharacterGroup(it.id)) }) { Text(it.name) } }
                item(content = headings.headingSpacer)
                item(content = headings.characterCardsHeading)
                items(availableCharacterCards.value) { TextButton({ onSelect(ActivePrompt.CharacterCard(it.id)) }) { Text(it.name) } }
            }
        }
    )
}
