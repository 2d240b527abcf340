/*
 * Wraps an upstream Preferences flow so that each snapshot passes through
 * CharacterGroupChatTitleCollector and becomes one title value for a fixed group.
 */
package com.ai.assistance.operit.data.preferences

import androidx.datastore.preferences.core.Preferences

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/** 按角色组映射出自定义聊天标题的 DataStore 数据流。 */
internal class CharacterGroupChatTitleFlow(
    private val flow: Flow<Preferences>,
    private val manager: UserPreferencesManager,
    private val characterGroupId: String
) : Flow<String?> {
    override suspend fun collect(collector: FlowCollector<String?>) {
        // Each downstream collect starts a new collection of the upstream flow; nothing is cached
        // between collectors.
        flow.collect(CharacterGroupChatTitleCollector(collector, manager, characterGroupId))
    }
}
