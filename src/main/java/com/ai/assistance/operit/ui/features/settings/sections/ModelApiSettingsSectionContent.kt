/*
 * Shows the parameters of one model config and lets them be added, edited, removed and reset. The
 * list is converted once per config id into ModelParameter values and kept in a MutableState. That
 * state, the other states and the messages are handed to removeParameter, resetParameters and
 * saveCustomParameter. One dialog serves both adding and editing: a null parameterToEdit means a
 * new entry, otherwise it holds the entry being edited. The messages are resolved here during
 * composition because the helpers run in coroutines, where stringResource cannot be called.
 */
package com.ai.assistance.operit.ui.features.settings.sections

import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material.icons.filled.Edit
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.Checkbox
import androidx.compose.material3.FilterChip
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.ListItem
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.ai.assistance.operit.R
import com.ai.assistance.operit.data.model.CustomParameterData
import com.ai.assistance.operit.data.model.ModelConfigData
import com.ai.assistance.operit.data.model.ModelParameter
import com.ai.assistance.operit.data.model.ParameterValueType
import com.ai.assistance.operit.data.preferences.ModelConfigManager
import kotlinx.coroutines.launch

/** The model parameters of [config]: listed, added, edited, removed and reset, each change saved at once. */
@Composable
fun ModelApiSettingsSection(
    config: ModelConfigData,
    configManager: ModelConfigManager,
    showNotification: (String) -> Unit
) {
    val scope = rememberCoroutineScope()
    // Keyed on config.id, so a different config rebuilds the list from its parameters, while the
    // same id keeps whatever state the helpers have set.
    val parameters = remember(config.id) {
        mutableStateOf(config.parameters.map(::convertCustomParameterDataToModelParameter))
    }
    // Opens the single parameter dialog; parameterToEdit decides whether it adds or edits.
    val showAddParameterDialog = remember { mutableStateOf(false) }
    val parameterToEdit = remember { mutableStateOf<CustomParameterData?>(null) }
    val parametersResetText = stringResource(R.string.parameters_reset)
    val customParameterUpdatedText = stringResource(R.string.custom_parameter_updated)
    val customParameterAddedText = stringResource(R.string.custom_parameter_added)
    val addCustomParameterFailedText = stringResource(R.string.add_custom_parameter_failed)

    Column(Modifier.fillMaxWidth().padding(16.dp)) {
        Text(stringResource(R.string.model_parameters), style = MaterialTheme.typography.titleMedium)
        parameters.value.forEach { parameter ->
            ListItem(
                headlineContent = { Text(parameter.id) },
                supportingContent = {
                    Text(
                        "${parameter.valueType.name}: ${parameter.currentValue}",
                        color = if (parameter.isEnabled) MaterialTheme.colorScheme.onSurface else MaterialTheme.colorScheme.outline
                    )
                },
                trailingContent = {
                    Row {
                        // Turns the listed parameter back into dialog data; its default and
                        // current values become text through toString.
                        IconButton(onClick = {
                            parameterToEdit.value = CustomParameterData(
                                parameter.id, parameter.valueType, parameter.defaultValue.toString(),
                                parameter.currentValue.toString(), parameter.isEnabled
                            )
                            showAddParameterDialog.value = true
                        }) { Icon(Icons.Default.Edit, stringResource(R.string.edit_parameter)) }
                        IconButton(onClick = {
                            scope.launch {
                                // A failure is reported through showNotification with its message,
                                // or with an empty string when it has none.
                                runCatching { removeParameter(configManager, config, parameters, parameter) }
                                    .onFailure { showNotification(it.message ?: "") }
                            }
                        }) { Icon(Icons.Default.Delete, stringResource(R.string.delete)) }
                    }
                }
            )
        }
        Row {
            // parameterToEdit is cleared first, so the dialog opens empty and in add mode.
            Button(onClick = { parameterToEdit.value = null; showAddParameterDialog.value = true }) {
                Text(stringResource(R.string.add_parameter))
            }
            OutlinedButton(
                onClick = {
                    scope.launch { resetParameters(configManager, config, showNotification, parametersResetText, parameters) }
                },
                modifier = Modifier.padding(start = 8.dp)
            ) { Text(stringResource(R.string.reset_parameters)) }
        }
    }

    if (showAddParameterDialog.value) {
        // Dismissing closes the dialog and clears the entry. Saving leaves both in place here and
        // passes their states to saveCustomParameter.
        CustomParameterDialog(parameterToEdit.value, onDismiss = {
            showAddParameterDialog.value = false
            parameterToEdit.value = null
        }) { data ->
            scope.launch {
                saveCustomParameter(
                    data, configManager, config, showNotification, customParameterUpdatedText, customParameterAddedText,
                    addCustomParameterFailedText, parameterToEdit, parameters, showAddParameterDialog
                )
            }
        }
    }
}

/** Entry of one parameter; editing keeps its name, which identifies it in the list. */
@Composable
private fun CustomParameterDialog(initial: CustomParameterData?, onDismiss: () -> Unit, onSave: (CustomParameterData) -> Unit) {
    // These remember calls have no key: values are taken from initial when the dialog enters
    // composition, and because the dialog leaves composition when closed, each opening starts
    // over. A new entry starts with type STRING, empty values and enabled on.
    var id by remember { mutableStateOf(initial?.id ?: "") }
    var type by remember { mutableStateOf(initial?.valueType ?: ParameterValueType.STRING) }
    var defaultValue by remember { mutableStateOf(initial?.defaultValue ?: "") }
    var currentValue by remember { mutableStateOf(initial?.currentValue ?: "") }
    var enabled by remember { mutableStateOf(initial?.isEnabled ?: true) }
    // Save is enabled only for a non-blank name and passes it trimmed, so " temp " is saved as
    // "temp"; the value fields are passed exactly as typed.
    AlertDialog(
        onDismissRequest = onDismiss,
        title = { Text(stringResource(if (initial == null) R.string.add_parameter else R.string.edit_parameter)) },
        text = {
            Column {
                // The name is locked while editing, so an edit cannot change which entry it
                // applies to.
                OutlinedTextField(id, { id = it }, label = { Text(stringResource(R.string.parameter_name)) }, enabled = initial == null)
                Row(Modifier.horizontalScroll(rememberScrollState())) {
                    // Shows one chip per ParameterValueType entry, labelled with its name in lower
                    // case; the chosen chip is shown as selected.
                    ParameterValueType.entries.forEach { entry ->
                        FilterChip(type == entry, { type = entry }, label = { Text(entry.name.lowercase()) })
                    }
                }
                // Both values are entered as free text whatever type is chosen; nothing here
                // checks them against that type.
                OutlinedTextField(defaultValue, { defaultValue = it }, label = { Text(stringResource(R.string.parameter_default_value)) })
                OutlinedTextField(currentValue, { currentValue = it }, label = { Text(stringResource(R.string.parameter_current_value)) })
                Row(verticalAlignment = Alignment.CenterVertically) {
                    Checkbox(enabled, { enabled = it })
                    Text(stringResource(R.string.parameter_enabled))
                }
            }
        },
        confirmButton = {
            TextButton(
                onClick = { onSave(CustomParameterData(id.trim(), type, defaultValue, currentValue, enabled)) },
                enabled = id.isNotBlank()
            ) { Text(stringResource(R.string.save)) }
        },
        dismissButton = {
            TextButton(onClick = onDismiss, content = `ComposableSingletons$ModelApiSettingsSectionKt`.cancelButton)
        }
    )
}
