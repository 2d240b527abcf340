/*
 * Keeps character group cards in their own Preferences DataStore, with the set of group ids under
 * one key, each group's JSON under a per-id key and the active group id under another. The flows
 * re-read these on every store change. Creation, update, deletion and activation each run inside
 * one edit, so the id set and the active id change together with the group data. Creation also
 * builds a default avatar on the IO dispatcher and hands its URI to the user preferences manager.
 */
package com.ai.assistance.operit.data.preferences

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.stringPreferencesKey
import androidx.datastore.preferences.core.stringSetPreferencesKey
import androidx.datastore.preferences.preferencesDataStore
import com.ai.assistance.operit.data.model.CharacterGroupCard
import com.google.gson.Gson
import java.util.UUID
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.withContext

private val Context.characterGroupCardDataStore: DataStore<Preferences> by preferencesDataStore(name = "character_group_cards")

/** 角色组（群聊）卡片的增删改查与当前激活的角色组。 */
class CharacterGroupCardManager(val context: Context) {
    private val dataStore = context.characterGroupCardDataStore
    val gson = Gson()
    val characterCardManager = CharacterCardManager(context)
    val userPreferencesManager = UserPreferencesManager(context)

    companion object {
        val CHARACTER_GROUP_LIST = stringSetPreferencesKey("character_group_list")
        val ACTIVE_CHARACTER_GROUP_ID = stringPreferencesKey("active_character_group_id")
    }

    // Example: the group id abc is stored under character_group_abc.
    fun groupDataKey(groupId: String) = stringPreferencesKey("character_group_$groupId")

    fun decodeGroup(json: String): CharacterGroupCard? =
        runCatching { gson.fromJson(json, CharacterGroupCard::class.java) }.getOrNull()

    /** Decodes a file:// or content:// avatar; null when it cannot be read. */
    fun decodeAvatarBitmap(uri: String): Bitmap? =
        runCatching {
            // Any thrown failure, such as a missing file or a denied permission, becomes null, and
            // a null stream or an undecodable image also gives null.
            context.contentResolver.openInputStream(Uri.parse(uri))?.use { BitmapFactory.decodeStream(it) }
        }.getOrNull()

    val characterGroupIdsFlow: Flow<List<String>> = dataStore.data.characterGroupIdsFlow()
    val activeCharacterGroupIdFlow: Flow<String?> = dataStore.data.map { it.activeGroupId() }

    /** Every stored group, the most recently updated first. */
    val allCharacterGroupCardsFlow: Flow<List<CharacterGroupCard>> = dataStore.data.map { prefs ->
        prefs.characterGroupIds()
            .mapNotNull { prefs.characterGroupCard(it, this) }
            .sortedWith(CharacterGroupCardUpdatedAtComparator())
    }

    fun getCharacterGroupCardFlow(groupId: String): Flow<CharacterGroupCard?> =
        dataStore.data.characterGroupCardFlow(groupId, this)

    // Takes only the first value of the flow, so it reads the current snapshot once.
    suspend fun getCharacterGroupCard(groupId: String): CharacterGroupCard? =
        getCharacterGroupCardFlow(groupId).first()

    suspend fun initializeIfNeeded() {
        dataStore.edit { it.initializeCharacterGroupList() }
    }

    /** Stores a new group, makes it active when none is, and draws its default avatar. */
    suspend fun createCharacterGroupCard(group: CharacterGroupCard): String {
        // A blank id, whether empty or whitespace only, gets a fresh random UUID so the key is
        // unique.
        val id = group.id.ifBlank { UUID.randomUUID().toString() }
        // Members are sorted and updatedAt is stamped before saving, and that time drives the
        // newest-first order of allCharacterGroupCardsFlow.
        val normalizedGroup = group.copy(
            id = id,
            members = group.members.sortedByOrderIndex(),
            updatedAt = System.currentTimeMillis()
        )
        // The create edit adds the id to the set, writes the JSON and may set the active id, all
        // in one transaction.
        dataStore.edit { CreateCharacterGroupCardEdit(id, this, normalizedGroup)(it) }
        // This runs after the edit has finished, so the group is already stored, and a null URI
        // saves no avatar.
        val avatarUri = withContext(Dispatchers.IO) { DefaultGroupAvatarBuilder(normalizedGroup, this@CharacterGroupCardManager)(this) }
        if (avatarUri != null) {
            userPreferencesManager.saveAiAvatarForCharacterGroup(id, avatarUri)
        }
        return id
    }

    /** Saves a changed group, for example a new member order; the active group stays. */
    suspend fun updateCharacterGroupCard(group: CharacterGroupCard) {
        val normalizedGroup = group.copy(
            members = group.members.sortedWith(CharacterGroupMemberOrderComparator()),
            updatedAt = System.currentTimeMillis()
        )
        // Only the group's JSON is rewritten here, and neither the id set nor the active id is
        // touched.
        dataStore.edit { it[groupDataKey(group.id)] = gson.toJson(normalizedGroup) }
    }

    suspend fun deleteCharacterGroupCard(groupId: String) {
        dataStore.edit { it.deleteCharacterGroupCard(groupId, this) }
    }

    suspend fun setActiveCharacterGroupCard(groupId: String?) {
        dataStore.edit { it.setActiveCharacterGroupCard(groupId) }
    }
}
