/*
 * Shows an error message in a modal dialog whose body scrolls and can be selected or copied to the
 * clipboard. A blank message is replaced by a localized fallback first, so the body and the copy
 * button use the same text. The OK button and any dismiss request both call the caller's
 * onDismiss, and the caller decides whether the dialog goes away.
 */
package com.ai.assistance.operit.ui.components

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.selection.SelectionContainer
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalClipboardManager
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.DialogProperties
import com.ai.assistance.operit.R

/**
 * By default both back press and outside taps dismiss; passing other DialogProperties replaces
 * both settings.
 */
@Composable
fun ErrorDialog(
    errorMessage: String,
    onDismiss: () -> Unit,
    properties: DialogProperties = DialogProperties(
        dismissOnBackPress = true,
        dismissOnClickOutside = true
    )
) {
    // Remembered so the scroll position survives recomposition while the dialog is shown.
    val scrollState = rememberScrollState()
    val clipboardManager = LocalClipboardManager.current
    // ifBlank also catches whitespace-only input, so "   " shows the unknown_error string instead
    // of empty space.
    val displayMessage = errorMessage.ifBlank { stringResource(id = R.string.unknown_error) }

    // The copy button sits in the dismissButton slot but never calls onDismiss, so copying leaves
    // the dialog open.
    AlertDialog(
            onDismissRequest = onDismiss,
            confirmButton = {
                TextButton(
                        onClick = onDismiss,
                        content = { Text(text = stringResource(id = R.string.ok)) }
                )
            },
            dismissButton = {
                val onCopyClick = remember(clipboardManager, displayMessage) {
                    {
                        // The lambda is remembered per clipboard and message, and it copies
                        // displayMessage, so blank input copies the fallback text.
                        clipboardManager.setText(AnnotatedString(displayMessage))
                    }
                }

                TextButton(
                        onClick = onCopyClick,
                        content = { Text(text = stringResource(id = R.string.copy_error_message)) }
                )
            },
            title = { Text(text = stringResource(id = R.string.forminet_error)) },
            text = {
                Box(
                        modifier =
                                Modifier.padding(vertical = 8.dp)
                                        .heightIn(max = 350.dp)
                                        .verticalScroll(scrollState)
                ) {
                    // The Box above caps the body at 350dp and scrolls beyond that, so long
                    // messages stay reachable; SelectionContainer allows partial selection.
                    SelectionContainer {
                        Text(
                                text = displayMessage,
                                color = MaterialTheme.colorScheme.onSurface,
                                style = MaterialTheme.typography.bodyMedium.copy(fontFamily = FontFamily.Monospace),
                                textAlign = TextAlign.Start
                        )
                    }
                }
            },
            shape = RoundedCornerShape(16.dp),
            containerColor = MaterialTheme.colorScheme.surface,
            titleContentColor = MaterialTheme.colorScheme.onSurface,
            properties = properties
    )
}
