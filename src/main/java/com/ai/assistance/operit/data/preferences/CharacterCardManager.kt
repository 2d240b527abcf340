/*
 * Stores character cards in their own Preferences DataStore, one JSON string per card under a key
 * built from its id. Reads decode through a shared Gson instance and drop entries that fail to
 * parse, so a corrupt card looks absent instead of throwing. A write replaces the whole JSON for
 * that id, and listing scans every key with the card prefix.
 */
package com.ai.assistance.operit.data.preferences

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.stringPreferencesKey
import androidx.datastore.preferences.preferencesDataStore
import com.ai.assistance.operit.data.model.CharacterCard
import com.google.gson.Gson
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.mapNotNull

/**
 * The delegate yields a single DataStore for this name, so every manager on the same context
 * shares it.
 */
private val Context.characterCardDataStore: DataStore<Preferences> by preferencesDataStore(name = "character_cards")

/** 角色卡的存取，每张卡以 JSON 保存。 */
class CharacterCardManager(private val context: Context) {
    private val dataStore = context.characterCardDataStore
    private val gson = Gson()

    private fun cardDataKey(characterCardId: String) = stringPreferencesKey("character_card_$characterCardId")

    // runCatching turns malformed JSON into null instead of an exception.
    private fun Preferences.characterCard(characterCardId: String): CharacterCard? =
        this[cardDataKey(characterCardId)]?.let { runCatching { gson.fromJson(it, CharacterCard::class.java) }.getOrNull() }

    /** Emits the card on every change of the store; nothing while no card has this id. */
    fun getCharacterCardFlow(characterCardId: String): Flow<CharacterCard> =
        dataStore.data.mapNotNull { it.characterCard(characterCardId) }

    suspend fun getCharacterCard(characterCardId: String): CharacterCard? =
        dataStore.data.first().characterCard(characterCardId)

    // Example: the key character_card_42 gives the id 42, which is then looked up and decoded
    // again.
    suspend fun getAllCharacterCards(): List<CharacterCard> = dataStore.data.first().let { prefs ->
        prefs.asMap().keys.filter { it.name.startsWith("character_card_") }
            .mapNotNull { prefs.characterCard(it.name.removePrefix("character_card_")) }
    }

    suspend fun updateCharacterCard(card: CharacterCard) {
        dataStore.edit { it[cardDataKey(card.id)] = gson.toJson(card) }
    }
}
