package com.ai.assistance.operit.ui.features.settings.screens

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Tune
import androidx.compose.material3.Icon
import androidx.compose.material3.ListItem
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import com.ai.assistance.operit.R

/** The app's settings: the model API settings and the account and data tools. */
@Composable
fun SettingsScreen(onTokenConfig: () -> Unit) {
    Column(Modifier.fillMaxSize()) {
        ListItem(
            headlineContent = { Text(stringResource(R.string.screen_token_config)) },
            leadingContent = { Icon(Icons.Default.Tune, null) },
            modifier = Modifier.clickable(onClick = onTokenConfig)
        )
    }
}
