/*
 * Groups a host mode, runtime slot, storage scope and view model key into one immutable value.
 */
package com.ai.assistance.operit.workspace

import com.ai.assistance.operit.api.chat.ChatRuntimeSlot
import com.ai.assistance.operit.data.preferences.ModelConfigStorageScope
import com.ai.assistance.operit.ui.main.OperitHostMode

/**
 * As a data class, two identities are equal only when all four fields match.
 */
data class OperitWorkspaceIdentity(
    val hostMode: OperitHostMode,
    val runtimeSlot: ChatRuntimeSlot,
    val modelConfigStorageScope: ModelConfigStorageScope,
    val chatViewModelKey: String
)
