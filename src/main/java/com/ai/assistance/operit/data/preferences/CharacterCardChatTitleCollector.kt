/*
 * Reads one character card's custom chat title from each Preferences snapshot and forwards it
 * downstream, or null when that key is missing.
 */
package com.ai.assistance.operit.data.preferences

import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.stringPreferencesKey

import kotlinx.coroutines.flow.FlowCollector

/** 按角色卡读取自定义聊天标题的数据流收集器。 */
internal class CharacterCardChatTitleCollector(
    private val collector: FlowCollector<String?>,
    private val manager: UserPreferencesManager,
    private val characterCardId: String
) : FlowCollector<Preferences> {
    override suspend fun emit(value: Preferences) {
        val prefix = manager.getCharacterCardThemePrefix(characterCardId)
        // The key is the card's theme prefix joined directly to KEY_CUSTOM_CHAT_TITLE's name, with
        // no separator added here.
        val key = stringPreferencesKey("$prefix${UserPreferencesManager.KEY_CUSTOM_CHAT_TITLE.name}")
        collector.emit(value[key])
    }
}
