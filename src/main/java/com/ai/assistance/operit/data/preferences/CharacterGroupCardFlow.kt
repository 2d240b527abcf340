/*
 * Turns a stream of preference snapshots into a stream of one group's decoded card. It re-runs the
 * lookup on every snapshot and emits null while that group has no stored entry.
 */
package com.ai.assistance.operit.data.preferences

import androidx.datastore.preferences.core.Preferences

import com.ai.assistance.operit.data.model.CharacterGroupCard

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

internal fun Flow<Preferences>.characterGroupCardFlow(
    groupId: String,
    manager: CharacterGroupCardManager,
): Flow<CharacterGroupCard?> {
    return map { preferences -> preferences.characterGroupCard(groupId, manager) }
}
