package com.ai.assistance.operit.ui.main

import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalContext
import com.ai.assistance.operit.R

/**
 * 横屏警告对话框
 */
@Composable
private fun OrientationChangeDialog(
        onConfirm: () -> Unit,
        onDismiss: () -> Unit
) {
    // Confirm maps to portrait and dismiss to landscape; tapping outside or back also calls
    // onDismiss, so it acts like choosing landscape.
    AlertDialog(
            onDismissRequest = onDismiss,
            title = { Text(LocalContext.current.getString(R.string.main_orientation_change_title)) },
            text = { Text(LocalContext.current.getString(R.string.main_orientation_change_message)) },
            confirmButton = {
                TextButton(onClick = onConfirm) { Text(LocalContext.current.getString(R.string.main_orientation_portrait)) }
            },
            dismissButton = {
                TextButton(onClick = onDismiss) { Text(LocalContext.current.getString(R.string.main_orientation_landscape)) }
            }
    )
}
