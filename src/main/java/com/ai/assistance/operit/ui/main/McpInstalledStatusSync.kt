/*
 * Suspends until the repository finishes syncing its installed status.
 */
package com.ai.assistance.operit.ui.main

import com.ai.assistance.operit.data.mcp.MCPRepository

internal suspend fun syncMcpInstalledStatus(
    mcpRepository: MCPRepository
) {
    mcpRepository.syncInstalledStatus()
}
