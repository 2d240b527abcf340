package com.ai.assistance.operit.data.mcp

import android.content.Context
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.withContext

/** The MCP plugins installed in the app's files: a plugin is installed when its folder holds files. */
class MCPRepository(private val context: Context) {
    private val _installedPluginIds = MutableStateFlow<Set<String>>(emptySet())
    val installedPluginIds: StateFlow<Set<String>> = _installedPluginIds.asStateFlow()

    /** Reads which plugin folders are installed now. */
    suspend fun syncInstalledStatus() = withContext(Dispatchers.IO) {
        _installedPluginIds.value = File(context.filesDir, "mcp_plugins").listFiles().orEmpty()
            .filter { it.isDirectory && !it.list().isNullOrEmpty() }
            .map { it.name }
            .toSet()
    }
}
