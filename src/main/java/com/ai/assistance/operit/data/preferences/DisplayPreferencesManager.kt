/*
 * Keeps the global user avatar URI, user name and start-with-new-chat flag in one Preferences
 * DataStore. Each public Flow wraps the store's data and maps every snapshot to one key, so any
 * saved change re-emits all three. saveDisplaySettings writes only the arguments it is given.
 */
package com.ai.assistance.operit.data.preferences

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.stringPreferencesKey
import androidx.datastore.preferences.preferencesDataStore
import kotlinx.coroutines.flow.Flow

// 定义扩展属性
internal val Context.displayPreferencesDataStore: DataStore<Preferences> by preferencesDataStore(name = "display_preferences")

/** 全局显示设置：用户头像、用户名与启动时是否新建对话。 */
class DisplayPreferencesManager(private val context: Context) {
    private val dataStore = context.displayPreferencesDataStore

    companion object {
        val KEY_GLOBAL_USER_AVATAR_URI = stringPreferencesKey("global_user_avatar_uri")
        val KEY_GLOBAL_USER_NAME = stringPreferencesKey("global_user_name")
        val KEY_START_WITH_NEW_CHAT = booleanPreferencesKey("start_with_new_chat")
    }

    val globalUserAvatarUri: Flow<String?> = GlobalUserAvatarUriFlow(dataStore.data)
    val globalUserName: Flow<String?> = GlobalUserNameFlow(dataStore.data)
    val startWithNewChat: Flow<Boolean> = StartWithNewChatFlow(dataStore.data)

    /** Null arguments keep their stored values; a blank avatar or name removes it. */
    suspend fun saveDisplaySettings(
        globalUserAvatarUri: String? = null,
        globalUserName: String? = null,
        startWithNewChat: Boolean? = null
    ) {
        // A single edit applies every given change together, so collectors never observe half a
        // save.
        dataStore.edit { prefs ->
            globalUserAvatarUri?.let { if (it.isBlank()) prefs.remove(KEY_GLOBAL_USER_AVATAR_URI) else prefs[KEY_GLOBAL_USER_AVATAR_URI] = it }
            // Removing a blank name, rather than storing it, makes globalUserName emit null
            // afterwards.
            globalUserName?.let { if (it.isBlank()) prefs.remove(KEY_GLOBAL_USER_NAME) else prefs[KEY_GLOBAL_USER_NAME] = it }
            // Unlike the strings, false is stored explicitly, and StartWithNewChatFlow reads an
            // unset key as false too.
            startWithNewChat?.let { prefs[KEY_START_WITH_NEW_CHAT] = it }
        }
    }
}
