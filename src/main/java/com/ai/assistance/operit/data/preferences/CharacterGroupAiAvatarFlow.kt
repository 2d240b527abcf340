/*
 * Turns a stream of preference snapshots into a stream of one character group's custom AI avatar
 * URI, which is null when that group stores none.
 */
package com.ai.assistance.operit.data.preferences

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class CharacterGroupAiAvatarFlow(
    private val flow: Flow<Preferences>,
    private val manager: UserPreferencesManager,
    private val characterGroupId: String
) : Flow<String?> {
    override suspend fun collect(collector: FlowCollector<String?>) {
        flow.collect(CharacterGroupAiAvatarFlowCollector(collector, manager, characterGroupId))
    }
}
