/*
 * For each preference snapshot, reads the string stored under the card's prefixed avatar key and
 * passes it on, repeating it even when it is unchanged.
 */
package com.ai.assistance.operit.data.preferences

import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.stringPreferencesKey
import kotlinx.coroutines.flow.FlowCollector

internal class CharacterCardAiAvatarFlowCollector(
    private val collector: FlowCollector<String?>,
    private val manager: UserPreferencesManager,
    private val characterCardId: String
) : FlowCollector<Preferences> {
    override suspend fun emit(value: Preferences) {
        // The prefix is looked up again for every snapshot, not cached.
        val prefix = manager.getCharacterCardThemePrefix(characterCardId)
        val key = stringPreferencesKey(prefix + UserPreferencesManager.KEY_CUSTOM_AI_AVATAR_URI.name)
        collector.emit(value[key])
    }
}
