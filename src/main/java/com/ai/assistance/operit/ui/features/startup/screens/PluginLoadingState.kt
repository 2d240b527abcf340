package com.ai.assistance.operit.ui.features.startup.screens

import androidx.compose.runtime.compositionLocalOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue

/** Whether plugins are still loading at start, and what the app tells the user meanwhile. */
class PluginLoadingState {
    var isLoading by mutableStateOf(false)
    var message by mutableStateOf("")
}

val LocalPluginLoadingState = compositionLocalOf<PluginLoadingState?> { null }
