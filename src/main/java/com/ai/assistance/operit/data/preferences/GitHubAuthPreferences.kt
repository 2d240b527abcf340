/*
 * Keeps a GitHub sign-in in a preferences store of its own: an access token, the user as JSON, and
 * a pending state string. saveLogin writes the token and the user in one edit. userFlow decodes
 * the user from each snapshot, and the pending state can be set or cleared.
 */
package com.ai.assistance.operit.data.preferences

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.stringPreferencesKey
import androidx.datastore.preferences.preferencesDataStore
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import kotlinx.serialization.json.Json

private val Context.gitHubAuthDataStore: DataStore<Preferences> by preferencesDataStore(name = "github_auth")

/** The signed-in GitHub account: its access token and user, and the state of a sign-in begun in the browser. */
class GitHubAuthPreferences(context: Context) {
    private val dataStore = context.gitHubAuthDataStore

    // Emits null when no user is stored. Stored text that fails to decode makes Json throw inside
    // the flow.
    val userFlow: Flow<GitHubUser?> =
        dataStore.data.map { prefs -> prefs[USER]?.let { Json.decodeFromString(GitHubUser.serializer(), it) } }

    val pendingStateFlow: Flow<String?> = dataStore.data.map { it[PENDING_STATE] }

    suspend fun saveLogin(accessToken: String, user: GitHubUser) {
        dataStore.edit {
            it[ACCESS_TOKEN] = accessToken
            it[USER] = Json.encodeToString(GitHubUser.serializer(), user)
        }
    }

    suspend fun savePendingState(state: String?) {
        // Passing null removes the key, so pendingStateFlow then emits null.
        dataStore.edit { if (state == null) it.remove(PENDING_STATE) else it[PENDING_STATE] = state }
    }

    private companion object {
        val ACCESS_TOKEN = stringPreferencesKey("access_token")
        val USER = stringPreferencesKey("user")
        val PENDING_STATE = stringPreferencesKey("pending_state")
    }
}
